/* Stand-in for MPAndroidChart's IDataSet: what a chart draws from a series. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet {
    List<? extends Entry> getEntries();

    String getLabel();

    int getColor(int index);
}
