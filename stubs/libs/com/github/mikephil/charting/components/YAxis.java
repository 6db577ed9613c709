/*
 * Stand-in for MPAndroidChart's YAxis: keeps its label position besides the common axis settings.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private YAxisLabelPosition position;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }
}
