// Stand-in for the unserved MPAndroidChart library: the View under LineChart and PieChart: holds the data, description and legend, draws them and animates the drawing along x.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;


public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    /**
     * Starts empty, so no description is drawn until text is set, whereas MPAndroidChart's default
     * Description shows a placeholder label until it is changed or disabled.
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    /** How much of the x range is drawn, 0 to 1, while animateX runs. */
    protected float phaseX = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(sp(10));
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Space kept free at the bottom for the legend and description. */
    protected float footerHeight() {
        boolean legendShown = legend.isEnabled() && data != null;
        boolean descriptionShown = description != null && description.isEnabled() && !description.getText().isEmpty();
        return legendShown || descriptionShown ? textPaint.getTextSize() + dp(6) : 0;
    }

    protected abstract void drawData(Canvas canvas, T data);

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas, data);
        float baseline = getHeight() - dp(4);
        if (legend.isEnabled()) {
            float x = getPaddingLeft() + dp(4), box = textPaint.getTextSize() * 0.8f;
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Draws one key per data set in that set's first colour, so a PieChart gets a single
            // key for the whole pie, while MPAndroidChart's pie legend has one key per slice in
            // that slice's colour.
            for (DataSet<?> set : data.getDataSets()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColors().get(0));
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + dp(4);
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + dp(10);
            }
        }
        if (description != null && description.isEnabled() && !description.getText().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(4), baseline, textPaint);
        }
    }
}
