/*
 * Draws a light full ring as the track, then a colored arc over it. The arc sweeps value /
 * maxValue of 360 degrees, clockwise from the top. Both setters trigger a redraw.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：value / maxValue 的比例画成从顶部开始的圆弧
 */
public class CircleProgress extends View {

    private float maxValue = 100;
    private float value;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side: a 200 px view gets a 20 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The arc bounds are inset by the stroke so the thick line stays inside the view.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#E5E9F0"));
        canvas.drawArc(rect, 0, 360, false, paint);
        // A maxValue of zero or less draws no arc, and values above max are capped at a full
        // circle; 25 of 100 sweeps 90 degrees.
        float sweep = maxValue <= 0 ? 0 : Math.min(value / maxValue, 1f) * 360;
        paint.setColor(Color.parseColor("#7E9AFF"));
        // Starts at -90 degrees, which is the top, because angle 0 points right.
        canvas.drawArc(rect, -90, sweep, false, paint);
    }
}
