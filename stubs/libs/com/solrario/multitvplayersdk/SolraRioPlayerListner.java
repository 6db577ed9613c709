/*
 * Stand-in for the video player SDK's SolraRioPlayerListner: playback events of a SolraRioPlayer,
 * called on the main thread. The stand-in plays no ads, so onAdCompleted never comes.
 */
package com.solrario.multitvplayersdk;

public interface SolraRioPlayerListner {

    void onPlayerReady(String contentUrl);

    void onContentFinished();

    void onAdCompleted();

    void onPlayNextVideo();

    void onPlayClick();
}
