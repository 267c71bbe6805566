/* Stand-in for MPAndroidChart's AxisBase: whether the axis is drawn. */
package com.github.mikephil.charting.components;

public class AxisBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
