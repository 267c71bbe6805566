/* Stand-in for MPAndroidChart's LineChart: one polyline per data set, in its colour. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, float step, float scale, float bottom) {
        paint.setStrokeWidth(4);
        for (ILineDataSet set : getData().getDataSets()) {
            // Each line takes its set's first colour. MPAndroidChart also draws a circle at every
            // entry by default; this stub does not.
            paint.setColor(set.getColor(0));
            List<? extends Entry> entries = set.getEntries();
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1), b = entries.get(i);
                canvas.drawLine(a.getX() * step + step / 2, bottom - a.getY() * scale,
                        b.getX() * step + step / 2, bottom - b.getY() * scale, paint);
            }
        }
    }
}
