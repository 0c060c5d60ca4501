// Stand-in for the unserved QuadFlask colorpicker library: a wheel of colour dots (hue by angle, saturation by ring) with the picked colour in its middle; a touch picks the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * Only FLOWER exists here; the library also has a CIRCLE type.
     */
    public enum WHEEL_TYPE { FLOWER }

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** Dots in ring r (1..density) of the wheel. */
    private int dotsInRing(int ring) {
        return ring * 6;
    }

    private int dotColor(int ring, int dot) {
        return Color.HSVToColor(new float[]{360f * dot / dotsInRing(ring), (float) ring / density, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (260 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size, widthMeasureSpec), h = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(w, Math.min(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = radius() / (density + 1);
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 1; ring <= density; ring++) {
            for (int dot = 0; dot < dotsInRing(ring); dot++) {
                double a = 2 * Math.PI * dot / dotsInRing(ring);
                paint.setColor(dotColor(ring, dot));
                canvas.drawCircle(cx + (float) (Math.cos(a) * ring * step), cy + (float) (Math.sin(a) * ring * step), step * 0.4f, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, step * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN && event.getActionMasked() != MotionEvent.ACTION_MOVE
                && event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float step = radius() / (density + 1);
        int ring = Math.round((float) Math.hypot(dx, dy) / step);
        if (ring < 1 || ring > density) return true;
        double angle = Math.atan2(dy, dx);
        if (angle < 0) angle += 2 * Math.PI;
        int dot = (int) Math.round(angle / (2 * Math.PI) * dotsInRing(ring)) % dotsInRing(ring);
        int color = dotColor(ring, dot);
        if (color != selectedColor) {
            setSelectedColor(color);
            if (listener != null) listener.onColorSelected(color);
        }
        return true;
    }
}
