/*
 * Stand-in for MPAndroidChart's DataRenderer: holds the stroke Paint that LineChart draws its
 * lines with (the chart sets its colour and width per data set).
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class DataRenderer {

    private final Paint paintRender = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer() {
        paintRender.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintRender() {
        return paintRender;
    }
}
