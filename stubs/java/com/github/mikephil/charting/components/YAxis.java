/* Stand-in for MPAndroidChart's YAxis (the charts always start at zero). */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public void setAxisMinValue(float min) {
    }
}
