/*
 * Stand-in for the RTMP camera library's CameraOpenException: unchecked, as the library throws it
 * when a camera cannot be opened. The stand-in camera always opens, so it never throws one.
 */
package com.pedro.encoder.input.video;

public class CameraOpenException extends RuntimeException {
}
