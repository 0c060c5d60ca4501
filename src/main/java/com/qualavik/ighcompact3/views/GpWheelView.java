/*
 * WheelView that handles only down, move and up touches, and on those asks its parent not to
 * intercept, so a scrolling container does not take over a drag on the wheel.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public class GpWheelView extends WheelView {
    public GpWheelView(Context context) {
        super(context);
    }

    public GpWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction();
        // ACTION_CANCEL and every other action return false without reaching the superclass.
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_MOVE || actionMasked == MotionEvent.ACTION_UP) {
            if (this.getParent() != null)
                this.getParent().requestDisallowInterceptTouchEvent(true);

            return super.onTouchEvent(event);
        }
        else
            return false;
    }
}
