/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. It renders no video: it is a plain
 * FrameLayout whose initialize hands a StandInYouTubePlayer to onInitializationSuccess, and it fails
 * initialisation outside a YouTubeBaseActivity, as the real view requires that host. As with the real
 * view (which first connects to the player service), the listener is told later, on the main thread,
 * never from inside initialize.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (!(getContext() instanceof YouTubeBaseActivity)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.INTERNAL_ERROR);
                }
            });
            return;
        }
        final boolean wasRestored = player != null && !player.isReleased();
        if (!wasRestored) {
            player = new StandInYouTubePlayer();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, wasRestored);
            }
        });
    }
}
