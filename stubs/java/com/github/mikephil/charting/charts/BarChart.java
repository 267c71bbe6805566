/* Stand-in for MPAndroidChart's BarChart: one bar per entry in the data set's colours. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, unlike MPAndroidChart, which pads the x range by half a bar so the edge bars
     * are not cut off.
     */
    public void setFitBars(boolean fit) {
    }

    @Override
    protected void drawData(Canvas canvas, float step, float scale, float bottom) {
        for (BarDataSet set : getData().getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect(e.getX() * step + step / 4, bottom - e.getY() * scale, e.getX() * step + step * 3 / 4, bottom, paint);
            }
        }
    }
}
