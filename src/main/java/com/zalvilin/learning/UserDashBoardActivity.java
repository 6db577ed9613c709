package com.zalvilin.learning;

import android.os.Bundle;

import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.fragments.OtherUserDashBoardFragment;
import com.zalvilin.utils.GetString;

/**
 * Another user's dashboard. The extras ("userId", "userName", "initiatedFrom", "encripteduserid",
 * "encriptedhash") are the arguments of OtherUserDashBoardFragment, which shows the dashboard and
 * sets the title (changeTitle) once it knows the user's name.
 */
public class UserDashBoardActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dash_board);

        String userName = getIntent().getStringExtra("userName");
        // A missing or blank name shows the generic title until the fragment sets the user's name.
        changeTitle(userName == null || userName.trim().equalsIgnoreCase("")
                ? GetString.get(this, R.string.user_dashboard) : userName, false);

        // After recreation the fragment manager brings back the fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            OtherUserDashBoardFragment fragment = OtherUserDashBoardFragment.newInstance();
            if (getIntent().getExtras() != null) {
                // Every extra is copied, so a new extra given to this screen reaches the fragment
                // without code here.
                fragment.getArguments().putAll(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_user_dash_board_container, fragment).commit();
        }
    }

    /** Replaces the header's title; hideBack leaves out the back control. */
    public void changeTitle(String title, boolean hideBack) {
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, title, hideBack);
    }
}
