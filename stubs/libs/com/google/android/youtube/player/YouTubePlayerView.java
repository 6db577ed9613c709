/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. It renders no video: it is a plain
 * FrameLayout whose initialize hands a StandInYouTubePlayer to onInitializationSuccess, and it fails
 * initialisation outside a YouTubeBaseActivity, as the real view requires that host.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private StandInYouTubePlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (!(getContext() instanceof YouTubeBaseActivity)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
            return;
        }
        boolean wasRestored = player != null && !player.isReleased();
        if (!wasRestored) {
            player = new StandInYouTubePlayer();
        }
        listener.onInitializationSuccess(this, player, wasRestored);
    }
}
