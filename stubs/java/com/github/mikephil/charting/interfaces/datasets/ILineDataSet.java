/* Stand-in for MPAndroidChart's ILineDataSet. */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
}
