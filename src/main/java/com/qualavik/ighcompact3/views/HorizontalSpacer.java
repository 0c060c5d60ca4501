/*
 * RecyclerView decoration that adds a fixed gap, in pixels, to the right of every item, including
 * the last one.
 */
package com.qualavik.ighcompact3.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpacer extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;

    public HorizontalSpacer(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Left, top and bottom keep the values passed in with outRect.
        outRect.right = horizontalSpace;
    }
}
