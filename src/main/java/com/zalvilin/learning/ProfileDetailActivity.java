package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.utils.GetString;

/**
 * Shows the picture, name and school of the user behind a wall-feed activity line, as the feed
 * hands them in "profileurl", "profilename" and "profileschoolname".
 */
public class ProfileDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);

        // Missing extras come back as null, which is handled for each field below.
        String profileUrl = getIntent().getStringExtra("profileurl");
        String profileName = getIntent().getStringExtra("profilename");
        String schoolName = getIntent().getStringExtra("profileschoolname");

        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.profile_detail_title), false);

        ImageView picture = (ImageView) findViewById(R.id.iv_profile_detail_picture);
        TextView name = (TextView) findViewById(R.id.tv_profile_detail_name);
        TextView school = (TextView) findViewById(R.id.tv_profile_detail_school);

        // An empty URL would make the picture loader fail, so the placeholder stays instead.
        if (profileUrl != null && !profileUrl.trim().equalsIgnoreCase("")) {
            Singleton.getReferenceProvider(this).getPicasso(this).load(profileUrl)
                    .placeholder(R.drawable.base_home_screen_profile_placeholder).into(picture);
        }
        // A missing name shows as empty text.
        name.setText(profileName == null ? "" : profileName);
        // A blank school, such as "  ", hides the line instead of showing an empty one.
        if (schoolName == null || schoolName.trim().equalsIgnoreCase("")) {
            school.setVisibility(View.GONE);
        } else {
            school.setText(schoolName);
        }
    }
}
