package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;

/**
 * The user's whole profile: a summary of the stored profile and one entry for each part of it
 * (personal, professional, accomplishments), each edited in UserProfileDetailsActivity. When
 * opened from a prompt to complete the profile, the prompt's two lines ("firstLine" and the HTML
 * "secondLine") are shown on top. "cameFromVerifyOtp" marks the first visit after login, where the
 * screen is left with a continue button instead of back.
 */
public class UserProfileFullDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView picture;
    private TextView name, mobile, school;
    private boolean cameFromVerifyOtp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_full_details);

        // The default false is an ordinary visit, where back works and there is no continue
        // button.
        cameFromVerifyOtp = getIntent().getBooleanExtra("cameFromVerifyOtp", false);
        String firstLine = getIntent().getStringExtra("firstLine");
        String secondLine = getIntent().getStringExtra("secondLine");

        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.user_profile_full_details_title), cameFromVerifyOtp);

        picture = (ImageView) findViewById(R.id.iv_user_profile_full_picture);
        name = (TextView) findViewById(R.id.tv_user_profile_full_name);
        mobile = (TextView) findViewById(R.id.tv_user_profile_full_mobile);
        school = (TextView) findViewById(R.id.tv_user_profile_full_school);

        TextView firstLineView = (TextView) findViewById(R.id.tv_user_profile_full_first_line);
        TextView secondLineView = (TextView) findViewById(R.id.tv_user_profile_full_second_line);
        // Each line is shown only when it holds more than spaces.
        if (firstLine != null && !firstLine.trim().equalsIgnoreCase("")) {
            firstLineView.setText(firstLine);
            firstLineView.setVisibility(View.VISIBLE);
        }
        if (secondLine != null && !secondLine.trim().equalsIgnoreCase("")) {
            // secondLine is HTML, so its markup shows as formatting.
            secondLineView.setText(Html.fromHtml(secondLine));
            secondLineView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.rl_user_profile_full_personal).setOnClickListener(this);
        findViewById(R.id.rl_user_profile_full_professional).setOnClickListener(this);
        findViewById(R.id.rl_user_profile_full_accomplishments).setOnClickListener(this);
        View continueButton = findViewById(R.id.tv_user_profile_full_continue);
        // Continue appears only on the first visit. There it is the only way out, since back is
        // blocked.
        continueButton.setVisibility(cameFromVerifyOtp ? View.VISIBLE : View.GONE);
        continueButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so edits made in the detail screens show at once.
        Singleton singleton = Singleton.getReferenceProvider(this);
        // The id is stored when the profile fetch succeeds, and is 0 if it never did. With no
        // stored profile the fields are left as they are.
        int userId = singleton.getSharedPreferences().getInt("profile_user_id", 0);
        ProfileInformationBean profile = new AccessDatabaseTables().getProfileInformation(this, userId);
        if (profile == null) {
            return;
        }
        // Missing parts become empty, and trim removes the lone space, so a first name alone shows
        // without a trailing blank.
        String fullName = (profile.getFirstname() == null ? "" : profile.getFirstname()) + " "
                + (profile.getLastname() == null ? "" : profile.getLastname());
        name.setText(fullName.trim());
        mobile.setText(profile.getMobilenumber() == null ? "" : profile.getMobilenumber());
        school.setText(profile.getSchoolname() == null ? "" : profile.getSchoolname());
        // With no picture url nothing is loaded and the picture keeps what it shows.
        if (profile.getProfilepicture() != null && !profile.getProfilepicture().trim().equalsIgnoreCase("")) {
            singleton.getPicasso(this).load(profile.getProfilepicture())
                    .placeholder(R.drawable.base_home_screen_profile_placeholder).into(picture);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue only closes this screen and sends nothing.
        if (id == R.id.tv_user_profile_full_continue) {
            finish();
            return;
        }
        // 1 personal, 2 professional, 3 accomplishments, as UserProfileDetailsActivity reads them.
        int whichScreen = 1;
        if (id == R.id.rl_user_profile_full_professional) {
            whichScreen = 2;
        } else if (id == R.id.rl_user_profile_full_accomplishments) {
            whichScreen = 3;
        }
        Intent intent = new Intent(this, UserProfileDetailsActivity.class);
        intent.putExtra("whichScreen", whichScreen);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // On the first visit after login the profile must be looked at before going on.
        if (!cameFromVerifyOtp) {
            // On the first visit after login, back does nothing.
            super.onBackPressed();
        }
    }
}
