/*
 * Stand-in for the RTMP camera library's RtmpCamera1. It captures and encodes nothing: it keeps the
 * state of a camera with a back and a front lens (preview, stream, recording, audio mute and
 * torch) and reports the stream's connection to its ConnectCheckerRtmp.
 *
 * startStream opens a TCP connection, on a thread of its own, to the host and port of the rtmp://
 * URL (port 1935 when none is given) and reports onConnectionSuccessRtmp or
 * onConnectionFailedRtmp(reason) from that thread; the connection stays open until stopStream,
 * which reports onDisconnectRtmp if it had connected. No RTMP is spoken, so the authorization
 * callbacks never come. startRecord creates (or empties) the file it is given and writes nothing
 * to it. The torch lights only while the preview runs on the back camera. getResolutionsBack
 * gives 1920x1080, 1280x720, 960x540, 640x480 and 320x240.
 */
package com.pedro.rtplibrary.rtmp;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.pedro.encoder.input.video.CameraOpenException;

import net.midezo.rtmp.ConnectCheckerRtmp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class RtmpCamera1 {

    private static final int DEFAULT_RTMP_PORT = 1935;
    private static final int CONNECT_TIMEOUT_MILLIS = 5000;
    private static final int CAMERA_BACK = 0;
    private static final int CAMERA_FRONT = 1;
    private static final int[][] BACK_RESOLUTIONS = {{1920, 1080}, {1280, 720}, {960, 540}, {640, 480}, {320, 240}};

    private final ConnectCheckerRtmp connectChecker;
    private final Object streamLock = new Object();
    private int camera = CAMERA_BACK;
    private boolean onPreview;
    private boolean recording;
    private boolean audioMuted;
    private boolean lanternEnabled;
    private boolean streaming;
    private int streamAttempt;
    private Socket connection;

    /**
     * The preview would be drawn on the SurfaceView; the stand-in draws nothing on it.
     */
    public RtmpCamera1(SurfaceView surfaceView, ConnectCheckerRtmp connectChecker) {
        this.connectChecker = connectChecker;
    }

    /**
     * A fixed list here, where the library asks the device's back camera for the sizes it
     * supports.
     */
    public List<Camera.Size> getResolutionsBack() {
        List<Camera.Size> sizes = new ArrayList<>();
        try {
            // Camera.Size is an inner class of Camera, which cannot be made here; its constructor
            // does not use the outer instance, so it is called without one.
            Constructor<Camera.Size> constructor = Camera.Size.class.getConstructor(Camera.class, int.class, int.class);
            for (int[] resolution : BACK_RESOLUTIONS) {
                sizes.add(constructor.newInstance(null, resolution[0], resolution[1]));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make camera sizes", e);
        }
        return sizes;
    }

    /**
     * Only the size is checked; the library also sets up its encoder with the other arguments and
     * returns false when that fails.
     */
    public boolean prepareVideo(int width, int height, int fps, int bitrate, boolean hardwareRotation, int rotation) {
        return width > 0 && height > 0;
    }

    public boolean prepareAudio() {
        return true;
    }

    /**
     * The user and password would answer the server's authentication request; no RTMP is spoken
     * here, so there is none to answer.
     */
    public void setAuthorization(String user, String password) {
    }

    public void startStream(final String url) {
        final int attempt;
        synchronized (streamLock) {
            if (streaming) {
                return;
            }
            streaming = true;
            attempt = ++streamAttempt;
        }
        onPreview = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(url, attempt);
            }
        }, "rtmp connect").start();
    }

    private void connect(String url, int attempt) {
        Socket socket = new Socket();
        String failure = null;
        try {
            URI uri = new URI(url);
            if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                failure = "Not an rtmp:// URL with a host: " + url;
            } else {
                int port = uri.getPort() == -1 ? DEFAULT_RTMP_PORT : uri.getPort();
                socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MILLIS);
            }
        } catch (Exception e) {
            failure = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        synchronized (streamLock) {
            if (attempt != streamAttempt || !streaming) {
                closeQuietly(socket);
                return;
            }
            if (failure == null) {
                connection = socket;
            }
        }
        if (failure == null) {
            connectChecker.onConnectionSuccessRtmp();
        } else {
            closeQuietly(socket);
            connectChecker.onConnectionFailedRtmp(failure);
        }
    }

    public void stopStream() {
        Socket connected;
        synchronized (streamLock) {
            streaming = false;
            streamAttempt++;
            connected = connection;
            connection = null;
        }
        if (connected != null) {
            closeQuietly(connected);
            connectChecker.onDisconnectRtmp();
        }
    }

    public boolean isStreaming() {
        synchronized (streamLock) {
            return streaming;
        }
    }

    public void startPreview() {
        onPreview = true;
    }

    public void stopPreview() {
        onPreview = false;
        lanternEnabled = false;
    }

    public void startRecord(String path) throws IOException {
        // Creates or empties the file and writes nothing, unlike the library, which records the
        // encoded stream to it.
        new FileOutputStream(path).close();
        recording = true;
    }

    public void stopRecord() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void enableAudio() {
        audioMuted = false;
    }

    public void disableAudio() {
        audioMuted = true;
    }

    public void switchCamera() throws CameraOpenException {
        // Never throws here; the library throws when the other camera cannot be opened.
        camera = camera == CAMERA_BACK ? CAMERA_FRONT : CAMERA_BACK;
        lanternEnabled = false;
    }

    /**
     * @param camera 0 for the back camera, 1 for the front one
     */
    public void selectCameraFrontOrBack(int camera) {
        if (camera != this.camera) {
            this.camera = camera;
            lanternEnabled = false;
        }
    }

    public boolean isLanternEnable() {
        return lanternEnabled;
    }

    public void startTourch() {
        lanternEnabled = onPreview && camera == CAMERA_BACK;
    }

    public void stopTourch() {
        lanternEnabled = false;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
