/*
 * Stand-in player behind YouTubePlayerView: it plays nothing, but keeps the video id, the position
 * (advancing with the clock while playing) and a duration, and calls the state and playback listeners
 * in order as a video is loaded (or cued at a start position), played, paused, sought and ended. The stand-in can't know a video's
 * real length, so every video lasts DURATION_MILLIS.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class StandInYouTubePlayer implements YouTubePlayer {

    static final int DURATION_MILLIS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (playing && getCurrentTimeMillis() >= durationMillis) {
                end();
            } else if (playing) {
                handler.postDelayed(this, 250);
            }
        }
    };
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    private int durationMillis;
    private int positionMillis;
    private long playingSince;
    private boolean playing;
    private boolean released;
    private Runnable viewUpdate;

    boolean isReleased() {
        return released;
    }

    boolean isPlaying() {
        return playing;
    }

    /** The view's play/pause control is told when playing starts or stops. */
    void setViewUpdate(Runnable update) {
        viewUpdate = update;
    }

    private void playingChanged() {
        if (viewUpdate != null) {
            viewUpdate.run();
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(endCheck);
        playing = false;
        released = true;
    }

    @Override
    public void loadVideo(String videoId) {
        cue(videoId, 0);
        play();
    }

    @Override
    public void cueVideo(String videoId, int startTimeMillis) {
        cue(videoId, startTimeMillis);
    }

    private void cue(String videoId, int startTimeMillis) {
        checkNotReleased();
        handler.removeCallbacks(endCheck);
        playing = false;
        playingChanged();
        this.videoId = videoId;
        if (stateListener != null) {
            stateListener.onLoading();
        }
        if (videoId == null || videoId.isEmpty()) {
            durationMillis = 0;
            if (stateListener != null) {
                stateListener.onError(ErrorReason.EMPTY_PLAYLIST);
            }
            return;
        }
        durationMillis = DURATION_MILLIS;
        positionMillis = Math.max(0, Math.min(startTimeMillis, durationMillis));
        if (stateListener != null) {
            stateListener.onLoaded(videoId);
        }
    }

    @Override
    public void play() {
        checkNotReleased();
        if (playing || durationMillis == 0) {
            return;
        }
        if (positionMillis >= durationMillis) {
            positionMillis = 0;
        }
        boolean starting = positionMillis == 0;
        playing = true;
        playingChanged();
        playingSince = SystemClock.uptimeMillis();
        if (starting && stateListener != null) {
            stateListener.onVideoStarted();
        }
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
        handler.postDelayed(endCheck, 250);
    }

    @Override
    public void pause() {
        checkNotReleased();
        if (!playing) {
            return;
        }
        positionMillis = getCurrentTimeMillis();
        playing = false;
        playingChanged();
        handler.removeCallbacks(endCheck);
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    /** Moves the position, as the view's seek bar asks. */
    void seekToMillis(int millis) {
        checkNotReleased();
        positionMillis = Math.max(0, Math.min(millis, durationMillis));
        playingSince = SystemClock.uptimeMillis();
        if (playbackListener != null) {
            playbackListener.onSeekTo(positionMillis);
        }
    }

    private void end() {
        positionMillis = durationMillis;
        playing = false;
        playingChanged();
        if (playbackListener != null) {
            playbackListener.onStopped();
        }
        if (stateListener != null) {
            stateListener.onVideoEnded();
        }
    }

    /**
     * Ignored here; the YouTube player would switch to or from full screen.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    @Override
    public int getCurrentTimeMillis() {
        if (!playing) {
            return positionMillis;
        }
        long now = positionMillis + SystemClock.uptimeMillis() - playingSince;
        return (int) Math.min(now, durationMillis);
    }

    @Override
    public int getDurationMillis() {
        return durationMillis;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
