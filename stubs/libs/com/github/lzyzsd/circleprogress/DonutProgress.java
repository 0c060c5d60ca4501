// Stand-in for the unserved circleprogress library (float API): a ring that draws its progress and, unless its text size is 0, the percentage.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DonutProgress extends View {
    private float progress = 0;
    private int max = 100;
    private float textSize;
    private int textColor = Color.rgb(66, 145, 241);
    private int finishedColor = Color.rgb(66, 145, 241);
    private int unfinishedColor = Color.rgb(204, 204, 204);
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        finishedStrokeWidth = 10 * density;
        unfinishedStrokeWidth = 10 * density;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // The value is stored as given, so progress 150 with max 100 draws a full ring and "150%".
        // The library's setProgress takes a value above max modulo max instead.
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.finishedStrokeWidth = finishedStrokeWidth;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.unfinishedStrokeWidth = unfinishedStrokeWidth;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(finishedStrokeWidth, unfinishedStrokeWidth) / 2f;
        float d = Math.min(getWidth(), getHeight());
        float left = (getWidth() - d) / 2f, top = (getHeight() - d) / 2f;
        rect.set(left + inset, top + inset, left + d - inset, top + d - inset);
        float sweep = 360f * Math.max(0, Math.min(progress, max)) / max;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unfinishedColor);
        paint.setStrokeWidth(unfinishedStrokeWidth);
        canvas.drawArc(rect, -90 + sweep, 360 - sweep, false, paint);
        paint.setColor(finishedColor);
        paint.setStrokeWidth(finishedStrokeWidth);
        canvas.drawArc(rect, -90, sweep, false, paint);

        if (textSize > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // This text is scaled to max, so progress 50 with max 200 shows "25%". The library
            // prints the raw progress value between its prefix and suffix instead.
            String text = (int) (100 * progress / max) + "%";
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
