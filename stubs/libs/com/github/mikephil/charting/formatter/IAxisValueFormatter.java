/*
 * Stand-in for MPAndroidChart's IAxisValueFormatter (the 3.0.x form without getDecimalDigits).
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
