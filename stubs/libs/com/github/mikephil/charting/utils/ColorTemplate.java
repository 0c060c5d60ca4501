// Stand-in for the unserved MPAndroidChart library: ready-made colour lists (the stand-in's own palettes).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = palette(90, 0.35f, 0.95f);
    public static final int[] JOYFUL_COLORS = palette(330, 0.75f, 0.95f);
    public static final int[] COLORFUL_COLORS = palette(10, 0.85f, 0.8f);
    public static final int[] LIBERTY_COLORS = palette(180, 0.3f, 0.85f);
    public static final int[] PASTEL_COLORS = palette(250, 0.45f, 0.75f);

    /** Five colours 72 degrees of hue apart. */
    private static int[] palette(float firstHue, float saturation, float value) {
        int[] colors = new int[5];
        for (int i = 0; i < colors.length; i++)
            colors[i] = Color.HSVToColor(new float[]{(firstHue + 72 * i) % 360, saturation, value});
        return colors;
    }

    /** Android's holo_blue_light. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
