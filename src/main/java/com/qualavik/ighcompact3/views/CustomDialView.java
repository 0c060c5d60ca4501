/*
 * Configures a DialView with the same step angle and disc area in every constructor, and forwards
 * the superclass's onRotate callback to an optional listener.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.util.AttributeSet;

public class CustomDialView extends DialView {

    /**
     * Null until setRotateListener is called, so rotations before then are dropped; passing null
     * later detaches the listener again.
     */
    private CustomEventListener mListener = null;

    public CustomDialView(Context context) {
        super(context);
        // The same three settings appear in all three constructors, so views built in code and
        // views inflated from XML behave alike.
        setStepAngle(40f);
        setDiscArea(0.3f, 0.9f);
    }

    public CustomDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepAngle(40f);
        setDiscArea(0.3f, 0.9f);
    }

    public CustomDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStepAngle(40f);
        setDiscArea(0.3f, 0.9f);
    }

    public interface CustomEventListener {
        void rotated(int step);
    }

    public void setRotateListener(CustomEventListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onRotate(int step) {
        if (mListener != null)
            mListener.rotated(step);
    }
}
