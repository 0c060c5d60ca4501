package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial turned with one finger. The owner forwards its touch events to touchMethod; every
 * stepAngle degrees of turning calls onRotate with +1 (clockwise) or -1 (anticlockwise). Only a
 * touch that starts on the disc, between the inner and outer radius fractions, turns the dial.
 */
public abstract class DialView extends View {

    private float stepAngle = 10f;
    private float innerRatio = 0f;
    private float outerRatio = 1f;

    private boolean turning = false;
    private float lastAngle;
    private float pending;
    private float dialAngle = 0f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialView(Context context) {
        this(context, null);
    }

    public DialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        markPaint.setColor(Color.DKGRAY);
    }

    public void setStepAngle(float stepAngle) {
        this.stepAngle = stepAngle;
    }

    /**
     * The touchable ring, as fractions of the radius: (0.3f, 0.9f) ignores the centre and the rim.
     */
    public void setDiscArea(float innerRatio, float outerRatio) {
        this.innerRatio = innerRatio;
        this.outerRatio = outerRatio;
    }

    protected abstract void onRotate(int step);

    public void touchMethod(View v, MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // y grows downwards, so the angle grows clockwise.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float radius = Math.min(getWidth(), getHeight()) / 2f;
                float distance = (float) Math.hypot(dx, dy);
                turning = radius > 0 && distance >= innerRatio * radius && distance <= outerRatio * radius;
                lastAngle = angle;
                pending = 0f;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!turning) break;
                float delta = angle - lastAngle;
                // Crossing the ±180° line: take the short way round.
                if (delta > 180f) delta -= 360f;
                if (delta < -180f) delta += 360f;
                lastAngle = angle;
                pending += delta;
                while (pending >= stepAngle) {
                    pending -= stepAngle;
                    dialAngle += stepAngle;
                    onRotate(1);
                }
                while (pending <= -stepAngle) {
                    pending += stepAngle;
                    dialAngle -= stepAngle;
                    onRotate(-1);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                turning = false;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) return;
        float inner = innerRatio * radius;
        float outer = outerRatio * radius;
        ringPaint.setStrokeWidth(Math.max(1f, outer - inner));
        canvas.drawCircle(cx, cy, (inner + outer) / 2f, ringPaint);
        // A mark on the ring shows how far the dial has been turned.
        double rad = Math.toRadians(dialAngle - 90f);
        float markRadius = (inner + outer) / 2f;
        canvas.drawCircle(cx + (float) (markRadius * Math.cos(rad)), cy + (float) (markRadius * Math.sin(rad)),
                Math.max(2f, (outer - inner) / 4f), markPaint);
    }
}
