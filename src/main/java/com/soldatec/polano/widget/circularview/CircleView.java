/*
 * Custom View whose setters store a value and call invalidate, so each change leads to an onDraw
 * that recomputes the geometry from the current size. The ring and the arc share one rectangle,
 * inset by half the stroke, so the stroke stays inside the view; the value text and the suffix are
 * scaled from the same size.
 */
package com.soldatec.polano.widget.circularview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc gauge: a background ring, an arc for where the progress lies between the minimum and the
 * maximum, and the progress value with its suffix in the middle. The getters return exactly what
 * was set, so a gauge can be saved and restored.
 */
public class CircleView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int minimumValue = 0;
    private int maximumValue = 100;
    private float progressValue = 0;
    private String suffixValue = "";
    private boolean clockwise = true;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp converted to pixels, for example 18 px at density 3; both paints use
        // it, so the arc covers the ring exactly.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setColor(Color.parseColor("#37474F"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMinimumValue(int value) {
        minimumValue = value;
        invalidate();
    }

    public int getMinimumValue() {
        return minimumValue;
    }

    public void setMaximumValue(int value) {
        maximumValue = value;
        invalidate();
    }

    public int getMaximumValue() {
        return maximumValue;
    }

    public void setProgressValue(float value) {
        progressValue = value;
        invalidate();
    }

    public float getProgressValue() {
        return progressValue;
    }

    public void setSuffixValue(String suffix) {
        suffixValue = suffix;
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // Subtracting the full stroke leaves half a stroke of room on each side. For example, a
        // 200 by 300 view with a 12 px stroke gives a 188 px circle centred at 100, 150.
        float size = Math.min(getWidth(), getHeight()) - 2 * half;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(bounds, ringPaint);

        // share of the range, from the top of the ring; an empty range draws no arc
        float share = maximumValue > minimumValue ? (progressValue - minimumValue) / (maximumValue - minimumValue) : 0;
        // Worked example: minimum 0, maximum 200 and progress 50 give a share of 0.25 and a 90
        // degree sweep. Progress below the minimum or above the maximum is clamped to 0 or 360
        // degrees.
        float sweep = 360 * Math.max(0, Math.min(1, share));
        // Start angle -90 is twelve o'clock in the canvas's clockwise-positive angles; a negative
        // sweep draws counterclockwise from there.
        canvas.drawArc(bounds, -90, clockwise ? sweep : -sweep, false, arcPaint);

        // the value on one line and the suffix under it
        String value = progressValue == (long) progressValue ? Long.toString((long) progressValue) : Float.toString(progressValue);
        // The value text is a quarter of the diameter and the suffix an eighth, drawn a fifth of
        // the diameter lower; the value's baseline is at cy, so it sits above the centre line.
        textPaint.setTextSize(size / 4);
        canvas.drawText(value, cx, cy, textPaint);
        textPaint.setTextSize(size / 8);
        canvas.drawText(suffixValue, cx, cy + size / 5, textPaint);
    }
}
