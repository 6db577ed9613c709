/*
 * Stand-in for MPAndroidChart's Highlight: only a parameter type of the selection listener; the
 * stand-in chart never makes one.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private Highlight() {
    }
}
