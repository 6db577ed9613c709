/*
 * Stand-in for the video player SDK's MenuClickListener: the player's menu (track selection)
 * button was clicked.
 */
package com.solrario.multitvplayersdk.interfaces;

public interface MenuClickListener {

    void onMenuClick();
}
