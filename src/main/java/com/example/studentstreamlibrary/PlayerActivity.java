package com.example.studentstreamlibrary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plays the recording of a live session: shows PlayerFragment for the session id handed in the
 * "sessionId" extra, which the fragment gets as its argument of the same name.
 */
public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's own layout (player_activity) is the whole screen, so it goes straight into
        // the window's content view; after a recreation the system restores it there.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("sessionId", getIntent().getStringExtra("sessionId"));
            PlayerFragment playerFragment = new PlayerFragment();
            playerFragment.setArguments(args);
            getFragmentManager().beginTransaction().add(android.R.id.content, playerFragment).commit();
        }
    }
}
