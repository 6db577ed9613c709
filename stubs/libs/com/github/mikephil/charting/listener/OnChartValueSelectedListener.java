/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener. The stand-in chart selects nothing,
 * so it never calls either method.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry entry, Highlight highlight);

    void onNothingSelected();
}
