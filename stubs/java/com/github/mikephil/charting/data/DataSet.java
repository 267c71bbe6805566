/* Stand-in for MPAndroidChart's DataSet: the entries, label and colours of one series. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class DataSet<T extends Entry> implements IDataSet {
    private final List<T> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<T> getEntries() {
        return entries;
    }

    /**
     * The label is kept, but no legend is drawn here, unlike MPAndroidChart, which lists each
     * set's label.
     */
    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }
}
