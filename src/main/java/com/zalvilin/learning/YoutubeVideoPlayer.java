/*
 * Plays a YouTube video full screen through the YouTube Android Player API. Each resume
 * initializes the player view with this activity as listener. On success it keeps the player,
 * hides the "Watch this video in YouTube" control, attaches logging listeners and loads videoCode
 * unless the player was restored. On failure it opens the watch page with ACTION_VIEW and
 * finishes. The player is released both before state is saved and on destroy.
 */
package com.zalvilin.learning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvilin.classes.Singleton;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Receives both initialization outcomes, because onResume and onActivityResult pass this activity
 * as the listener.
 */
public class YoutubeVideoPlayer extends BaseWithYoutubeActivity
        implements YouTubePlayer.OnInitializedListener {

    //class variables which are needed only in this specific class, and used accessed globally in class
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Player view, which also serves as the Provider for re-initialization.
     */
    private YouTubePlayerView youTubeView;
    /**
     * Video id appended to the watch URL and passed to loadVideo.
     */
    private String videoCode = "";
    /**
     * Set on successful initialization; null before that and after release.
     */
    private YouTubePlayer youtubePlayer;
    private Singleton singleton;

    /**
     * Release the player before the state is saved
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Frees the player before state is saved, and nulling it lets onDestroy skip a second
        // release.
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
        youtubePlayer = null;
        super.onSaveInstanceState(outState);
    }

    /**
     * Create video view and set youtube view
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.youtube_activity_main);
        singleton = Singleton.getReferenceProvider(this);
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Provide path to onInitializationSuccess or onInitializationFailure
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and reports back asynchronously to onInitializationSuccess or
        // onInitializationFailure.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        try {
            // Until the first success youtubePlayer is null, so this throws and the empty catch
            // ignores it.
            youtubePlayer.play();
        } catch (Exception e) {
        }
    }

    //media listeners
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        // Only buffering, paused and playing are logged, under the tag Youtube; seeking and
        // stopping are ignored.
        @Override
        public void onBuffering(boolean arg0) {
            Log.d("Youtube", "onBuffering");
        }

        @Override
        public void onPaused() {
            Log.d("Youtube", "onPaused");
        }

        @Override
        public void onPlaying() {
            Log.d("Youtube", "onPlaying");
        }

        @Override
        public void onSeekTo(int arg0) {
        }

        @Override
        public void onStopped() {
        }

    };
    //media listeners
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        // Only loaded and loading are logged; ads, errors, start and end are ignored.
        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {
        }

        @Override
        public void onLoaded(String arg0) {
            Log.d("Youtube", "onLoaded");
        }

        @Override
        public void onLoading() {
            Log.d("Youtube", "onLoading");
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onVideoStarted() {
        }
    };

    /**
     * Set a path to open a video in youtube app or youtube webview
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Falls back to the watch page for videoCode, opened by whichever app handles ACTION_VIEW
        // for that address.
        String source = "https://www.youtube.com/watch?v=" + videoCode;
        Intent youtube__yourchalklit = new Intent(Intent.ACTION_VIEW);
        youtube__yourchalklit.setData(Uri.parse(source));
        startActivity(youtube__yourchalklit);
        // Finishing leaves no empty player screen behind the opened viewer.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Nulling after release keeps later calls away from a released player.
        if (youtubePlayer != null) {
            youtubePlayer.release();
            youtubePlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Hide the "Watch this video in YouTube" button inside the player views
     */
    public static void enableDisableView(View view, boolean enabled) {
        // Walks the tree depth-first: each view is enabled, then any view whose trimmed content
        // description matches the phrase, ignoring case, is disabled and removed from layout with
        // GONE.
        view.setEnabled(true);
        if (view.getContentDescription() != null && view.getContentDescription().toString().trim().equalsIgnoreCase("Watch this video in YouTube")) {
            view.setEnabled(false);
            view.setVisibility(View.GONE);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Youtube async initilization of video to the player
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youtubePlayer = player;
        // Searches the player view tree for the YouTube button each time initialization succeeds.
        enableDisableView(youTubeView, true);
        /**
         * Set media lisner
         */
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        /** Start buffering **/
        if (!wasRestored) {
            // A restored player keeps its previous video, so the video is loaded only on a fresh
            // start.
            player.loadVideo(videoCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a retry with the same key.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // YouTubePlayerView implements Provider, so the view itself is returned.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
