/*
 * Stand-in for MPAndroidChart's LineData: the data sets a LineChart draws. The value formatter is
 * kept; the stand-in chart draws no values.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;
    private IValueFormatter valueFormatter;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
