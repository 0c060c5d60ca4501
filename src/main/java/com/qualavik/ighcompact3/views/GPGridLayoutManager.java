/*
 * GridLayoutManager subclass that adds no behaviour; each constructor passes its arguments
 * straight to the matching superclass constructor.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class GPGridLayoutManager extends GridLayoutManager {
    /**
     * The four-argument form is the one RecyclerView uses when the manager is named in XML layout
     * attributes.
     */
    public GPGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GPGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GPGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
