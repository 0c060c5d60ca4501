/*
 * Supplies the corner radius for GPCircularLayout's rounded clip, using the fifteen dimension
 * instead of the base radius; clipping and drawing stay in the superclass.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.util.AttributeSet;

import com.qualavik.ighcompact3.R;

public class GP15Circular extends GPCircularLayout {
    public GP15Circular(Context context) {
        super(context);
    }

    public GP15Circular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GP15Circular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRadius() {
        // Called on every draw, and the pixel dimension is truncated to an int.
        return (int) getContext().getResources().getDimension(R.dimen.fifteen);
    }
}
