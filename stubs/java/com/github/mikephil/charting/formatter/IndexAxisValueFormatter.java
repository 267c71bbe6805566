/* Stand-in for MPAndroidChart's IndexAxisValueFormatter: label i for x = i. */
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }

    /**
     * A fractional x gets the nearest label here (1.4 gives label 1); MPAndroidChart returns an
     * empty string.
     */
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.size() ? values.get(index) : "";
    }
}
