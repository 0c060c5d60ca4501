// Stand-in for the unserved MPAndroidChart library: a labelled list of entries with their colours and value text size.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 9f;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(0xFF33B5E5);
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) this.colors = colors;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** In scaled pixels; 0 draws no values. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
