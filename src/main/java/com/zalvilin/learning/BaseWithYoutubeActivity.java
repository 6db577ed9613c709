package com.zalvilin.learning;

import com.google.android.youtube.player.YouTubeBaseActivity;

/**
 * Base of the screens that show a YouTube player: the player view needs a YouTubeBaseActivity as its host.
 */
public class BaseWithYoutubeActivity extends YouTubeBaseActivity {
}
