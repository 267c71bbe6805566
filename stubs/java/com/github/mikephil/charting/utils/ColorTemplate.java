/* Stand-in for MPAndroidChart's ColorTemplate: the two palettes the app uses. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Two palettes only, where the library has several more.
 */
public class ColorTemplate {
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)
    };
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)
    };
}
