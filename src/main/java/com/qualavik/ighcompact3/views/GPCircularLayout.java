/*
 * LinearLayout that clips its own drawing to a rounded rectangle matching its current bounds, with
 * the corner radius from getRadius so subclasses can change it. onDraw rebuilds the clip path on
 * every pass before the superclass draws.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qualavik.ighcompact3.R;

public class GPCircularLayout extends LinearLayout {

    /**
     * Reused across draws and reset before each rebuild, so shapes from earlier passes do not
     * accumulate.
     */
    private Path clipPath;
    private RectF rectF;

    public GPCircularLayout(Context context) {
        super(context);
        init();
    }

    protected int getRadius() {
        return (int) getContext().getResources().getDimension(R.dimen.segRadius);
    }

    public GPCircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GPCircularLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clipPath = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int radius = getRadius();

        // The clip rectangle is taken from the view's current bounds on each draw.
        if (rectF == null)
            rectF = new RectF();
        rectF.set(0, 0, getWidth(), getHeight());

        clipPath.reset();
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // The clip is applied before super.onDraw so that whatever that call draws is confined to
        // the rounded shape.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }
}
