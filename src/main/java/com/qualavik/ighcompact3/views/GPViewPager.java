/*
 * ViewPager whose swipe paging can be switched off at run time through a flag that is read on each
 * touch event.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// Custom ViewPager class in order to disable horizontal scrolling
public class GPViewPager extends ViewPager {

    private boolean scrollingEnabled = true;

    public GPViewPager(Context context) {
        super(context);
    }

    public GPViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returns true to consume the event without passing it to the pager.
        return !this.scrollingEnabled || super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never intercepts, so child views still receive their touches.
        return this.scrollingEnabled && super.onInterceptTouchEvent(ev);
    }
}
