/*
 * Stand-in for the video player SDK's SolraRioPlayer. It renders no video: it is a FrameLayout
 * with a row of three buttons at the bottom (play/pause, speed, menu) and a playback clock.
 *
 * preparePlayer reads the track lists from the content path's file name and then calls
 * onPlayerReady(contentPath), posted to the main thread. start(true) plays; the position advances
 * with the clock while playing, and every content lasts DURATION_MILLIS, as the stand-in can't know
 * its real length. At the end it calls onContentFinished and then, if asked to with
 * setNeedToGetNextVideoCallback(true), onPlayNextVideo. pause() and resume() stop and continue a
 * started playback; release() drops the content and any pending callback, after which the player
 * can be set up again.
 *
 * Track lists, from the file name's alphanumeric words (so "lesson_720p_hin_eng.m3u8" gives
 * resolutions Auto, 720p and audio tracks Default, hin, eng):
 * - resolutions: "Auto", then each word made of 3 or 4 digits and a "p";
 * - audio tracks: "Default", then each three-letter word that is an ISO 639-2 language code
 *   known to the platform's Locale;
 * - subtitles: "Off" only.
 * The selected position in each list is always 0 (the first entry).
 *
 * The play/pause button toggles playback (starting again from the beginning after the end) and
 * then calls onPlayClick; the speed and menu buttons call their listeners.
 */
package com.solrario.multitvplayersdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solrario.multitvplayersdk.interfaces.MenuClickListener;
import com.solrario.multitvplayersdk.interfaces.SpeedControllerListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

public class SolraRioPlayer extends FrameLayout {

    static final int DURATION_MILLIS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (playing && getPositionMillis() >= DURATION_MILLIS) {
                end();
            } else if (playing) {
                handler.postDelayed(this, 250);
            }
        }
    };
    private ImageButton playPauseButton;
    private ContentType contentType;
    private String contentFilePath;
    private boolean needToGetNextVideoCallback;
    private SolraRioPlayerListner playerListener;
    private MenuClickListener menuClickListener;
    private SpeedControllerListener speedControllerListener;
    private List<String> resolutions = new ArrayList<>();
    private List<String> audioTracks = new ArrayList<>();
    private List<String> srtTracks = new ArrayList<>();
    private int resolutionSelectedItemPosition;
    private int audioSelectedItemPosition;
    private int srtSelectedItemPosition;
    private boolean prepared;
    private boolean started;
    private boolean playing;
    private int positionMillis;
    private long playingSince;

    public SolraRioPlayer(Context context) {
        super(context);
        addControls();
    }

    public SolraRioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addControls();
    }

    public SolraRioPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addControls();
    }

    private void addControls() {
        LinearLayout controls = new LinearLayout(getContext());
        controls.setOrientation(LinearLayout.HORIZONTAL);
        playPauseButton = addButton(controls, android.R.drawable.ic_media_play, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pause();
                } else if (prepared) {
                    if (positionMillis >= DURATION_MILLIS) {
                        positionMillis = 0;
                    }
                    start(true);
                }
                if (playerListener != null) {
                    playerListener.onPlayClick();
                }
            }
        });
        addButton(controls, android.R.drawable.ic_media_ff, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedControllerListener != null) {
                    speedControllerListener.speedControllClick();
                }
            }
        });
        addButton(controls, android.R.drawable.ic_menu_preferences, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick();
                }
            }
        });
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private ImageButton addButton(LinearLayout controls, int icon, OnClickListener onClick) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setOnClickListener(onClick);
        controls.addView(button);
        return button;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    public void setNeedToGetNextVideoCallback(boolean needToGetNextVideoCallback) {
        this.needToGetNextVideoCallback = needToGetNextVideoCallback;
    }

    public void setSolraRioPlayerListner(SolraRioPlayerListner listener) {
        playerListener = listener;
    }

    public void setMenuClickListener(MenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setSpeedControllerClickListener(SpeedControllerListener listener) {
        speedControllerListener = listener;
    }

    public void preparePlayer() {
        final String path = contentFilePath;
        readTracks(path);
        prepared = true;
        positionMillis = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onPlayerReady(path);
                }
            }
        });
    }

    /**
     * @param playWhenReady true to play from the current position, false to stay paused there
     */
    public void start(boolean playWhenReady) {
        if (!prepared) {
            return;
        }
        started = true;
        if (playWhenReady) {
            play();
        } else {
            pause();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMillis = getPositionMillis();
        playing = false;
        handler.removeCallbacks(endCheck);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * Continues a started playback that has not reached its end.
     */
    public void resume() {
        if (started && positionMillis < DURATION_MILLIS) {
            play();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        started = false;
        playing = false;
        positionMillis = 0;
        resolutions = new ArrayList<>();
        audioTracks = new ArrayList<>();
        srtTracks = new ArrayList<>();
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public List<String> getAvailableResolutionContainerList() {
        return resolutions;
    }

    public List<String> getAvailableAudioTracksList() {
        return audioTracks;
    }

    public List<String> getAvailableSrtTracksList() {
        return srtTracks;
    }

    public int getSrtSelectedItemPosition() {
        return srtSelectedItemPosition;
    }

    public void setSrtSelectedItemPosition(int srtSelectedItemPosition) {
        this.srtSelectedItemPosition = srtSelectedItemPosition;
    }

    public int getAudioSelectedItemPosition() {
        return audioSelectedItemPosition;
    }

    public void setAudioSelectedItemPosition(int audioSelectedItemPosition) {
        this.audioSelectedItemPosition = audioSelectedItemPosition;
    }

    public int getResolutionSelectedItemPosition() {
        return resolutionSelectedItemPosition;
    }

    public void setResolutionSelectedItemPosition(int resolutionSelectedItemPosition) {
        this.resolutionSelectedItemPosition = resolutionSelectedItemPosition;
    }

    private void play() {
        if (playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.postDelayed(endCheck, 250);
    }

    private void end() {
        positionMillis = DURATION_MILLIS;
        playing = false;
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        if (playerListener != null) {
            playerListener.onContentFinished();
            if (needToGetNextVideoCallback) {
                playerListener.onPlayNextVideo();
            }
        }
    }

    private int getPositionMillis() {
        if (!playing) {
            return positionMillis;
        }
        long now = positionMillis + SystemClock.uptimeMillis() - playingSince;
        return (int) Math.min(now, DURATION_MILLIS);
    }

    private void readTracks(String path) {
        String name = path == null ? null : Uri.parse(path).getLastPathSegment();
        if (name == null) {
            name = "";
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        Set<String> languages = languageCodes();
        Set<String> heights = new LinkedHashSet<>();
        Set<String> audio = new LinkedHashSet<>();
        for (String word : name.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            if (word.matches("[0-9]{3,4}p")) {
                heights.add(word);
            } else if (word.length() == 3 && languages.contains(word)) {
                audio.add(word);
            }
        }
        resolutions = new ArrayList<>();
        resolutions.add("Auto");
        resolutions.addAll(heights);
        audioTracks = new ArrayList<>();
        audioTracks.add("Default");
        audioTracks.addAll(audio);
        srtTracks = new ArrayList<>();
        srtTracks.add("Off");
    }

    private static Set<String> languageCodes() {
        Set<String> codes = new HashSet<>();
        for (String language : Locale.getISOLanguages()) {
            try {
                codes.add(new Locale(language).getISO3Language());
            } catch (MissingResourceException e) {
                // a language without a three-letter code is left out
            }
        }
        return codes;
    }

    public enum ContentType {
        VOD
    }
}
