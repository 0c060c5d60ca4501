// Stand-in for the unserved MPAndroidChart library: the colour key drawn under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
