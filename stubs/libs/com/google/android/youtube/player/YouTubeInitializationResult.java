/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: the reason an initialisation failed.
 */
package com.google.android.youtube.player;

/**
 * Two values only; the real enum has more, such as SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
