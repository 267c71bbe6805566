/*
 * Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting), which no registry serves:
 * a plain View that keeps the data it is given and draws it plainly (subclasses draw the entries,
 * this draws the no-data text and the x labels it is given). Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Only the baseline, the x labels and the entries are drawn here, unlike MPAndroidChart, which
 * also draws y axis labels and grid lines by default.
 */
public abstract class Chart<T extends ChartData> extends View {
    public static final int PAINT_INFO = 7;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private String noDataText = "No chart data available.";
    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextSize(30);
        infoPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    /**
     * The description is kept but never drawn here, unlike MPAndroidChart, which draws its text in
     * the chart's lower right corner.
     */
    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Both range setters are ignored, so every entry is always squeezed into the view, unlike
     * MPAndroidChart, where a maximum range makes the chart scroll.
     */
    public void setVisibleXRangeMaximum(float range) {
    }

    public void setVisibleXRangeMinimum(float range) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        float maxX = 1, maxY = 1;
        for (Object set : data.getDataSets()) {
            for (Entry e : ((IDataSet) set).getEntries()) {
                maxX = Math.max(maxX, e.getX() + 1);
                maxY = Math.max(maxY, e.getY());
            }
        }
        float bottom = getHeight() - 40, step = getWidth() / maxX;
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
            for (int i = 0; i < maxX; i++) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(i), i * step + 4, getHeight() - 8, paint);
            }
        }
        drawData(canvas, step, bottom / maxY, bottom);
    }

    /** Draws the entries: x times step across, y times scale up from bottom. */
    protected abstract void drawData(Canvas canvas, float step, float scale, float bottom);
}
