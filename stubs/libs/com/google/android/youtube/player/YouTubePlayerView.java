/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. It renders no video: it is a plain
 * FrameLayout whose initialize hands a StandInYouTubePlayer to onInitializationSuccess and shows a play/pause
 * button and a seek bar the user can drag, and it fails
 * initialisation outside a YouTubeBaseActivity, as the real view requires that host. As with the real
 * view (which first connects to the player service), the listener is told later, on the main thread,
 * never from inside initialize.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;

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
        // developerKey is never read here, while the real view sends it to the player service,
        // which can reject it.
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
            showSeekBar();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, wasRestored);
            }
        });
    }

    /** The stand-in's controls, as in the real view: a play/pause button and a bar the user drags to seek. */
    private void showSeekBar() {
        removeAllViews();
        final Button playPause = new Button(getContext());
        playPause.setText("Play");
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });
        player.setViewUpdate(new Runnable() {
            @Override
            public void run() {
                playPause.setText(player.isPlaying() ? "Pause" : "Play");
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final SeekBar seekBar = new SeekBar(getContext());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player.getDurationMillis() > 0) {
                    player.seekToMillis(progress * player.getDurationMillis() / bar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
