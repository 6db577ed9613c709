/*
 * Stand-in for the RTMP library's ConnectCheckerRtmp: the connection callbacks of an RtmpCamera1.
 * They may come from any thread.
 */
package net.midezo.rtmp;

public interface ConnectCheckerRtmp {

    void onConnectionSuccessRtmp();

    void onConnectionFailedRtmp(String reason);

    void onDisconnectRtmp();

    void onAuthErrorRtmp();

    void onAuthSuccessRtmp();
}
