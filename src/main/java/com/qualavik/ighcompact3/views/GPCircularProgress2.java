/*
 * DonutProgress ring with no visible text, thin strokes from a dimension, square sizing and an
 * optional animated setProgress. Both paths clamp the value to 0..max; the animated path runs a
 * ValueAnimator from the current progress and feeds each frame to the superclass setProgress
 * through one shared listener.
 */
package com.qualavik.ighcompact3.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.qualavik.ighcompact3.R;

public class GPCircularProgress2 extends DonutProgress
{

    public GPCircularProgress2(Context context) {
        super(context);

        init(context);
    }

    public GPCircularProgress2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GPCircularProgress2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Text size 0 keeps the superclass's own text from showing.
        setTextSize(0);

        setFinishedStrokeWidth(context.getResources().getDimension(R.dimen.threeDp));
        setUnfinishedStrokeWidth(context.getResources().getDimension(R.dimen.threeDp));
    }

    /**
     * Created on the first animated call and reused by every later animator.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = null;

    public void setProgress(float progress, boolean animate) {
        if(animate) {
            if(updateListener == null) {
                updateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Calls the superclass setProgress directly, skipping this class's
                        // overload and its clamping.
                        GPCircularProgress2.super.setProgress((float) animation.getAnimatedValue());
                    }
                };
            }

            // Clamping example: with max 100, a request of 130 animates to 100 and a request of -5
            // animates to 0.
            ValueAnimator animator = ValueAnimator.ofFloat(getProgress(), Math.min(Math.max(progress, 0), (float)getMax()));
            animator.addUpdateListener(updateListener);
            animator.start();
        }
        else
            super.setProgress(Math.min(Math.max(progress, 0), (float)getMax()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both dimensions, so width follows height and the view
        // stays square.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
