// Stand-in for the unserved loading-button library: a button that draws a spinner arc while loading and a filled circle with an icon when done.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CircularProgressButton extends AppCompatButton {
    private static final int IDLE = 0, LOADING = 1, DONE = 2;

    private int state = IDLE;
    private int doneColor;
    private Bitmap doneIcon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hides the text and shows the loading spinner. */
    public void startAnimation() {
        state = LOADING;
        invalidate();
    }

    public void startMorphAnimation() {
        startAnimation();
    }

    public void revertAnimation() {
        revertAnimation(null);
    }

    /** Back to the plain button; the callback runs once it is shown again. */
    public void revertAnimation(Function0<Unit> onAnimationEndListener) {
        state = IDLE;
        doneIcon = null;
        invalidate();
        if (onAnimationEndListener != null) onAnimationEndListener.invoke();
    }

    /** Shows a circle filled with fillColor and the bitmap in its middle. */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        state = DONE;
        doneColor = fillColor;
        doneIcon = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == IDLE) {
            super.onDraw(canvas);
            return;
        }
        float stroke = getResources().getDisplayMetrics().density * 3;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        if (state == LOADING) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(getCurrentTextColor());
            canvas.drawArc(rect, -90, 270, false, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(doneColor);
            canvas.drawCircle(cx, cy, r, paint);
            if (doneIcon != null) {
                float half = r * 0.6f;
                rect.set(cx - half, cy - half, cx + half, cy + half);
                canvas.drawBitmap(doneIcon, null, rect, null);
            }
        }
    }
}
