/*
 * Callback that receives a chosen camera height, width, frame rate and bitrate, with a TextView.
 */
package net.midezo.yasea.demo.interfaces;

import android.widget.TextView;

public interface ResulationListener {
    void setCameraQulaity(int videoHeight, int videoWidth, TextView resulation, int videoFps, int videoBitrate);
}
