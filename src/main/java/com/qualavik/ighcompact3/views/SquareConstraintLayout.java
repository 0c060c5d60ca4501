/*
 * A ConstraintLayout that measures its height under the same constraint as its width, so with an
 * exact width it comes out square.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquareConstraintLayout extends ConstraintLayout {
    public SquareConstraintLayout(Context context) {
        super(context);
    }

    public SquareConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed in both positions, so the height spec from the parent is
        // ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
