/*
 * Stand-in for the video player SDK's SpeedControllerListener: the player's speed button was
 * clicked.
 */
package com.solrario.multitvplayersdk.interfaces;

public interface SpeedControllerListener {

    void speedControllClick();
}
