package com.zalvilin.fragments;

import android.os.Bundle;

/**
 * The signed-in user's own dashboard, opened from the home screens' menu: profile summary,
 * training progress, totals of likes, comments and shares, and a monthly activity chart.
 *
 * It is another user's dashboard (OtherUserDashBoardFragment) opened without a "userId": that
 * fragment then asks for the caller's own dashboard and, offline or on a failed answer, shows the
 * last answers the parser kept in preferences. It sits in the home screens rather than in
 * UserDashBoardActivity, so no activity title is set.
 */
public class UserDashBoardFragment extends OtherUserDashBoardFragment {

    public static UserDashBoardFragment newInstance() {
        // Empty arguments carry no "userId", so the parent loads the caller's own dashboard.
        Bundle args = new Bundle();
        UserDashBoardFragment fragment = new UserDashBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
