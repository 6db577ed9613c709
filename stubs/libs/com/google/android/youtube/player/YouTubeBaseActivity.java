/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (no artifact of that API can be had here).
 * A plain Activity that YouTubePlayerView needs as its host, as the app's player screens expect.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here; the real class ties its player views to the activity lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
