/*
 * Stand-in for MPAndroidChart's Entry: one point of a data set.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The data object is accepted for the app's calls; the stand-in chart has no use for it.
     */
    public Entry(float x, float y, Object data) {
        this(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
