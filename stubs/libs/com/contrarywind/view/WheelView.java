// Stand-in for the unserved Android-PickerView library: a wheel that draws its items around the current one, scrolls by drag or tap and reports the item it settles on.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 7;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private Typeface typeface = Typeface.MONOSPACE;
    private int textXOffset;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float textSize;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dragOffset;
    private float lastY, downY;
    private int itemAtDown;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = clamp(currentItem);
        dragOffset = 0;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    public int getTextXOffset() {
        return textXOffset;
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    /** Size in scaled pixels, like TextView.setTextSize(float). */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            requestLayout();
            invalidate();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int n = count();
        if (n == 0) return index;
        return Math.max(0, Math.min(n - 1, index));
    }

    private float itemHeight() {
        return textSize * 1.8f;
    }

    /** The adapter index shown k rows from the current one, or -1 when there is none. */
    private int indexAt(int k) {
        int n = count();
        if (n == 0) return -1;
        int i = currentItem + k;
        if (cyclic) return ((i % n) + n) % n;
        return i >= 0 && i < n ? i : -1;
    }

    /** Moves by one row; false when a non-cyclic wheel is already at that end. */
    private boolean step(int dir) {
        int next = currentItem + dir;
        int n = count();
        if (n == 0) return false;
        if (cyclic) next = ((next % n) + n) % n;
        else if (next < 0 || next >= n) return false;
        currentItem = next;
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        float widest = paint.measureText("0000");
        for (int i = 0; i < count(); i++) widest = Math.max(widest, paint.measureText(String.valueOf(adapter.getItem(i))));
        int w = (int) (widest + 2 * Math.abs(textXOffset) + getPaddingLeft() + getPaddingRight());
        int h = (int) (itemHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f + textXOffset;
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = -(paint.descent() + paint.ascent()) / 2f;
        int rows = (int) (getHeight() / h) / 2 + 1;
        for (int k = -rows; k <= rows; k++) {
            int index = indexAt(k);
            if (index < 0) continue;
            // Rows are drawn flat at even spacing, while the library's wheel bends them as if on a
            // drum and shrinks rows away from the middle.
            float y = centerY + k * h - dragOffset;
            paint.setColor(k == 0 ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(index)), x, y + baseline, paint);
        }
        paint.setColor(textColorOut);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return false;
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                itemAtDown = currentItem;
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                while (dragOffset > h / 2) {
                    if (!step(1)) { dragOffset = Math.min(dragOffset, 0); break; }
                    dragOffset -= h;
                }
                while (dragOffset < -h / 2) {
                    if (!step(-1)) { dragOffset = Math.max(dragOffset, 0); break; }
                    dragOffset += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // A tap on a row above or below the middle brings that row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / h);
                    for (int i = 0; i < Math.abs(rows); i++) if (!step(Integer.signum(rows))) break;
                }
                // On release the wheel snaps straight to its row. The library's wheel keeps
                // scrolling with the fling's speed and animates into place.
                dragOffset = 0;
                invalidate();
                if (currentItem != itemAtDown && onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelected(currentItem);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
