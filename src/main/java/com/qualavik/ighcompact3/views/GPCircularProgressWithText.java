/*
 * DonutProgress ring that keeps its text, drawn in red, with thin strokes from a dimension, square
 * sizing and an optional animated setProgress. Both paths clamp to 0..max; the animated one runs a
 * ValueAnimator from the current value and pushes each frame into the superclass through one
 * listener built on first use.
 */
package com.qualavik.ighcompact3.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.qualavik.ighcompact3.R;

public class GPCircularProgressWithText extends DonutProgress
{

    public GPCircularProgressWithText(Context context) {
        super(context);

        init(context);
    }

    public GPCircularProgressWithText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GPCircularProgressWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setTextColor(Color.RED);

        setFinishedStrokeWidth(context.getResources().getDimension(R.dimen.threeDp));
        setUnfinishedStrokeWidth(context.getResources().getDimension(R.dimen.threeDp));
    }

    /**
     * Shared by all animators started here; nothing cancels an animator that is still running, so
     * two can update the progress at the same time.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = null;

    public void setProgress(float progress, boolean animate) {
        if(animate) {
            if(updateListener == null) {
                updateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Goes straight to the superclass, bypassing this class's clamping, which
                        // has already been applied to the animator's end value.
                        GPCircularProgressWithText.super.setProgress((float) animation.getAnimatedValue());
                    }
                };
            }

            // Example: with max 100 and current progress 40, setProgress(250, true) animates from
            // 40 to 100.
            ValueAnimator animator = ValueAnimator.ofFloat(getProgress(), Math.min(Math.max(progress, 0), (float)getMax()));
            animator.addUpdateListener(updateListener);
            animator.start();
        }
        else
            super.setProgress(Math.min(Math.max(progress, 0), (float)getMax()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the height spec twice makes the width follow the height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
