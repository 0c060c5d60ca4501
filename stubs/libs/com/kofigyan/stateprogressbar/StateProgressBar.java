// Stand-in for the unserved StateProgressBar library: numbered circles joined by a line, those up to the current state filled.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {
    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Always five states with no setter, whereas the library lets the maximum state number be set.
     */
    private static final int MAX_STATES = 5;
    private int currentState = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentStateNumber(StateNumber state) {
        currentState = state.getValue();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (40 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int active = Color.rgb(76, 175, 80), inactive = Color.LTGRAY;
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX_STATES;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = Math.min(cell, getHeight()) * 0.3f;
        paint.setStrokeWidth(r / 4);
        for (int i = 1; i < MAX_STATES; i++) {
            paint.setColor(i < currentState ? active : inactive);
            float x = getPaddingLeft() + cell * (i - 0.5f);
            canvas.drawLine(x, cy, x + cell, cy, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r);
        for (int i = 1; i <= MAX_STATES; i++) {
            float cx = getPaddingLeft() + cell * (i - 0.5f);
            paint.setColor(i <= currentState ? active : inactive);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
