/*
 * Paints a green rectangle from the left edge across progress percent of the width, then draws the
 * button's normal content over it.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 带进度的按钮：进度（0~100）从左向右填充在文字下面
 */
public class ProgressButton extends AppCompatButton {

    private int progress;
    private Paint progressPaint;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#5CB712"));
    }

    public void setProgress(int progress) {
        // Clamps to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void resetProgress() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0 nothing is painted, so the button looks plain.
        if (progress > 0) {
            // At progress 40 on a 300 px wide button the fill ends at x = 120.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        // Runs after the fill, so the text is drawn on top of it.
        super.onDraw(canvas);
    }
}
