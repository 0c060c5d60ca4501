/*
 * Adds a fixed gap of the given height in pixels below every RecyclerView item, the last one
 * included, and leaves the other three sides at zero.
 */
package com.qualavik.ighcompact3.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpacer extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpacer(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = verticalSpaceHeight;
    }
}
