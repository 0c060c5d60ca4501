// Stand-in for the unserved MPAndroidChart library: a vertical axis of a LineChart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
