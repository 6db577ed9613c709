/*
 * Stand-in for MPAndroidChart's ViewPortHandler: only a parameter type of IValueFormatter; the
 * stand-in chart never makes one.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private ViewPortHandler() {
    }
}
