// Stand-in for the unserved MPAndroidChart library: draws the PieDataSet's entries as slices in their colours, with their labels and values if asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** The stand-in does not rotate by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The stand-in does not highlight a touched slice. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSets().get(0);
        List<PieEntry> entries = set.getEntries();
        List<Integer> colors = set.getColors();
        float total = 0;
        for (PieEntry e : entries) total += Math.max(0, e.getValue());
        if (total <= 0) return;

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - footerHeight();
        float r = Math.min(width, height) / 2f - dp(4);
        if (r <= 0) return;
        float cx = getPaddingLeft() + width / 2f, cy = getPaddingTop() + height / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        float valueSize = sp(set.getValueTextSize());
        Paint labelPaint = new Paint(textPaint);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
        float angle = 270;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = 360f * Math.max(0, e.getValue()) / total * phaseX;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            float lx = cx + (float) Math.cos(middle) * r * 0.7f, ly = cy + (float) Math.sin(middle) * r * 0.7f;
            if (drawEntryLabels && e.getLabel() != null) canvas.drawText(e.getLabel(), lx, ly, labelPaint);
            if (valueSize > 0) {
                Paint valuePaint = new Paint(labelPaint);
                valuePaint.setTextSize(valueSize);
                canvas.drawText(String.format(Locale.US, "%.1f", e.getValue()), lx, ly + valueSize, valuePaint);
            }
            angle += sweep;
        }
        // Only the hole is drawn, while MPAndroidChart by default also draws a semi-transparent
        // ring around the hole.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.5f, paint);
        }
    }
}
