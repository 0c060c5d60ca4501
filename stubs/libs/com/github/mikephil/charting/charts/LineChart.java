// Stand-in for the unserved MPAndroidChart library: draws each LineDataSet as a line (filled below if asked) inside its axes, with the axis labels from their formatters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * On by default in this stub, while MPAndroidChart leaves the grey grid background off until
     * it is enabled.
     */
    private boolean drawGridBackground = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** The stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setScaleYEnabled(boolean enabled) {
    }

    private float widestLabel(AxisBase axis, float min, float max) {
        if (!axis.isEnabled()) return 0;
        float widest = 0;
        int n = axis.getLabelCount();
        for (int i = 0; i < n; i++) widest = Math.max(widest, textPaint.measureText(axis.getFormattedLabel(min + i * (max - min) / (n - 1))));
        return widest + dp(4);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        if (xMin > xMax) { xMin = 0; xMax = 1; yMin = 0; yMax = 1; }
        // Only the left axis's limits are read, and they set the scale for both y axes; limits set
        // on the right axis or the x axis are ignored here, though MPAndroidChart applies them.
        // Without limits the range is the data's exact extent, where MPAndroidChart by default
        // adds space above and below.
        if (axisLeft.getAxisMinimum() != null) yMin = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) yMax = axisLeft.getAxisMaximum();
        if (xMax == xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;

        float lineHeight = textPaint.getTextSize() + dp(4);
        boolean xShown = xAxis.isEnabled();
        float left = getPaddingLeft() + widestLabel(axisLeft, yMin, yMax);
        float right = getWidth() - getPaddingRight() - widestLabel(axisRight, yMin, yMax);
        float top = getPaddingTop() + dp(8) + (xShown && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? lineHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - footerHeight() - dp(4)
                - (xShown && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? lineHeight : 0);
        if (right <= left || bottom <= top) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);

        // Axes, their labels and grid lines.
        float textMiddle = -(textPaint.descent() + textPaint.ascent()) / 2f;
        if (xShown) {
            boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float axisY = atBottom ? bottom : top;
            canvas.drawLine(left, axisY, right, axisY, paint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            int n = xAxis.getLabelCount();
            for (int i = 0; i < n; i++) {
                float x = left + i * (right - left) / (n - 1);
                canvas.drawText(xAxis.getFormattedLabel(xMin + i * (xMax - xMin) / (n - 1)), x,
                        atBottom ? bottom + lineHeight - dp(2) : top - dp(4), textPaint);
                if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) continue;
            boolean isLeft = axis == axisLeft;
            float axisX = isLeft ? left : right;
            canvas.drawLine(axisX, top, axisX, bottom, paint);
            textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            int n = axis.getLabelCount();
            for (int i = 0; i < n; i++) {
                float y = bottom - i * (bottom - top) / (n - 1);
                canvas.drawText(axis.getFormattedLabel(yMin + i * (yMax - yMin) / (n - 1)),
                        isLeft ? axisX - dp(2) : axisX + dp(2), y + textMiddle, textPaint);
                if (axis.isDrawGridLinesEnabled()) canvas.drawLine(left, y, right, y, paint);
            }
        }

        // The lines, drawn up to phaseX of the x range.
        float xLimit = xMin + phaseX * (xMax - xMin);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            float firstX = 0, lastX = 0;
            boolean started = false;
            for (Entry e : set.getEntries()) {
                if (e.getX() > xLimit) break;
                float x = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float y = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (!started) { path.moveTo(x, y); firstX = x; started = true; }
                else path.lineTo(x, y);
                lastX = x;
            }
            if (!started) continue;
            int color = set.getColors().get(0);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill reuses the line colour at alpha 0x55, whereas MPAndroidChart fills with
                // the set's own fill colour, which does not follow the line colour.
                paint.setColor((color & 0x00FFFFFF) | 0x55000000);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(color);
            canvas.drawPath(path, paint);

            float valueSize = sp(set.getValueTextSize());
            for (Entry e : set.getEntries()) {
                if (e.getX() > xLimit) break;
                float x = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float y = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, dp(3), paint);
                }
                if (valueSize > 0) {
                    Paint valuePaint = new Paint(textPaint);
                    valuePaint.setTextSize(valueSize);
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    // Point values go through the left axis's formatter here, while MPAndroidChart
                    // formats them with the data set's own value formatter.
                    canvas.drawText(axisLeft.getFormattedLabel(e.getY()), x, y - dp(4), valuePaint);
                }
            }
        }
        canvas.restore();
    }
}
