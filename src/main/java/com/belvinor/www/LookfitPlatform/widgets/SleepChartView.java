/*
 * Draws one night's sleep as a timeline. A horizontal axis covers 21:00 to 09:00, with hour labels
 * every two hours under it, and each segment is a full-height coloured bar placed by its start
 * time and as wide as its duration. Styling is read once in the attribute constructor. onLayout
 * works out geometry and paints from the current size and allocates an offscreen bitmap. onDraw
 * repaints the axis, labels and bars into that bitmap and copies it onto the view. setValue and
 * clearSegments edit the segment list and request a redraw.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepChartView extends View{
    /**
     * Holds the styled attributes only until readAttributes recycles them. With the Context-only
     * constructor it stays null and readAttributes never runs, so every size, colour and offset
     * keeps its default of 0.
     */
    private TypedArray typedAttributes;

    private float startX; // 起始绘制X坐标
    private float baselineY; // 中线，刻度线开始Y坐标
    private float chartWidth; // 图表宽度
    private float barMaxHeight;  // 柱形最大高度
    /**
     * Horizontal scale set in computeLayout: chartWidth spread over the 720 minutes from 21:00 to
     * 09:00.
     */
    private float pixelsPerMinute;

    private float bottomMargin;
    private float labelHeight;
    private float leftPadding;
    private float rightPadding;

    private float labelTextSize;
    private int labelColor;
    private int axisColor;
    private int stageColor;
    private int deepColor;
    private int awakeColor;
    private int backgroundColor;
    private float labelOffset;

    private Paint deepPaint;
    private Paint stagePaint;
    private Paint awakePaint;
    private Paint axisPaint;
    private Paint labelPaint;

    Bitmap bitmap = null;
    Canvas canvas = null;

    /**
     * Labels span the whole twelve-hour window: 21:00 lands at startX and 09:00 at startX +
     * chartWidth, each placed through timeToX.
     */
    private String[] labels = new String[]{
            "21:00", "23:00", "01:00", "03:00", "05:00", "07:00", "09:00"
    };
    private List<ChartSegment> segments = new ArrayList<>();

    /**
     * One bar of the timeline: a start time as "HH:mm", a length in minutes, and a type that picks
     * the paint. Any type other than 0 or 2 is drawn with the stage paint.
     */
    public static class ChartSegment{
        private String startTime;
        private int duration;
        private int type; // type 0 awake, 1 stage, 2 deep

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getType() {
            return type;
        }

        public int getDuration() {
            return duration;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    public SleepChartView(Context context) {
        super(context);
    }

    /**
     * Converts an "HH:mm" time to minutes after 21:00, wrapping past midnight, then scales to
     * pixels. For example, 23:30 gives 23*60+30-1260 = 150 minutes, 01:00 gives 60+180 = 240, and
     * 09:00 gives 540+180 = 720, the right end of the axis. Input that has no colon or non-numeric
     * parts throws.
     */
    private float timeToX(String time){
        String[] parts = time.split(":");
        float hours = Float.parseFloat(parts[0]);
        float minutes = Float.parseFloat(parts[1]);
        float distance = 0f;
        // Hours 21 to 23 are still before midnight, so the offset is simply measured from 21:00.
        if(hours >= 21){
            distance = hours * 60 + minutes - (21 * 60);
        }else if(hours >= 9 && (!(hours == 9f && minutes == 0))){
            //for other time
        }else {
            // Times after midnight up to 09:00 add the three hours between 21:00 and midnight.
            distance = hours * 60 + minutes + (3 * 60);
        }
        return startX + distance * pixelsPerMinute;
    }

    /**
     * setValue only appends, so call this first when the data should be replaced rather than
     * extended.
     */
    public void clearSegments(){
        segments.clear();
        invalidate();
    }

    /**
     * 画刻度线
     */
    private void drawAxis(Canvas canvas){
        // The axis runs the full chart width along baselineY, which computeLayout places just
        // above the label row.
        canvas.drawLine(startX, baselineY, startX + chartWidth, baselineY, axisPaint);
    }

    /**
     * 画图例
     */
    private void drawLabels(Canvas canvas){
        for(int i = 0; i < labels.length; i++){
            float x = timeToX(labels[i]);
            // labelPaint centres text, so each label sits centred on its time. Its y is half a
            // label height plus labelOffset below the axis.
            canvas.drawText(labels[i], x, baselineY + labelHeight / 2 + labelOffset, labelPaint);
        }
    }



    /**
     * 画图柱形图
     */
    private void drawSegments(Canvas canvas){
        if(segments != null && segments.size() > 0){
            for(int i = 0; i < segments.size(); i++){
                ChartSegment segment = segments.get(i);
                // For example, a 90-minute segment on a 720px chart (1px per minute) gives a bar
                // 90px wide.
                float width = segment.getDuration() * pixelsPerMinute;
                float x = timeToX(segment.getStartTime());
                // Every bar has the same height, barMaxHeight, and ends at the baseline; only the
                // colour shows the segment type.
                RectF rectF = new RectF(x, baselineY - barMaxHeight, x + width, baselineY);
                if(segment.getType() == 2){
                    //deep
                    canvas.drawRect(rectF, deepPaint);
                }else if(segment.getType() == 0){
                    //awake
                    canvas.drawRect(rectF, awakePaint);
                }else{
                    canvas.drawRect(rectF, stagePaint);
                }
            }
        }
    }

    /**
     * 读取配置属性
     */
    private void readAttributes(){
        // Attributes are read by raw index into the SleepChartView styleable. Each unset dimension
        // falls back to 10dp, and each unset colour to a colour resource.
        bottomMargin = typedAttributes.getDimension(11,
                DensityUtils.dp2px(getContext(), 10.0F));
        labelHeight = typedAttributes.getDimension(0,
                DensityUtils.dp2px(getContext(), 10.0F));
        leftPadding = typedAttributes.getDimension(2,
                DensityUtils.dp2px(getContext(), 10.0F));
        rightPadding = typedAttributes.getDimension(4,
                DensityUtils.dp2px(getContext(), 10.0F));
        labelTextSize = typedAttributes.getDimension(9,
                DensityUtils.dp2px(getContext(), 10.0F));
        labelColor = typedAttributes.getColor(8,
                getContext().getResources().getColor(R.color.color_888888));
        axisColor = typedAttributes.getColor(10,
                getContext().getResources().getColor(R.color.color_E5E9F0));
        stageColor = typedAttributes.getColor(3,
                getContext().getResources().getColor(R.color.color_7E9AFF));
        deepColor = typedAttributes.getColor(1,
                getContext().getResources().getColor(R.color.color_1400FF));
        awakeColor = typedAttributes.getColor(12,
                getContext().getResources().getColor(R.color.color_F6BF47));
        backgroundColor = typedAttributes.getColor(5,
                getContext().getResources().getColor(R.color.color_write));

        // labelOffset is always 5dp and is not taken from attributes.
        labelOffset = DensityUtils.dp2px(getContext(), 5.0F);

        // Recycling hands the TypedArray back to the system, so typedAttributes must not be read
        // after this call.
        typedAttributes.recycle();
    }

    /**
     * Paints are rebuilt on every layout pass from the colours read at construction.
     */
    private void initPaints(){
        stagePaint = new Paint();
        stagePaint.setStyle(Paint.Style.FILL);
        stagePaint.setAntiAlias(true);
        stagePaint.setDither(true);
        stagePaint.setColor(stageColor);

        deepPaint = new Paint();
        deepPaint.setStyle(Paint.Style.FILL);
        deepPaint.setAntiAlias(true);
        deepPaint.setDither(true);
        deepPaint.setColor(deepColor);

        awakePaint = new Paint();
        awakePaint.setStyle(Paint.Style.FILL);
        awakePaint.setAntiAlias(true);
        awakePaint.setDither(true);
        awakePaint.setColor(awakeColor);

        axisPaint = new Paint();
        axisPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1.0F));
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPaint.setColor(axisColor);

        labelPaint = new Paint();
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void computeLayout(){
        startX = leftPadding;
        // Leaves one and a half label heights plus labelOffset below the axis. For example, height
        // 200, labelHeight 20 and offset 10 put the baseline at 200-20-10-10 = 160.
        baselineY = getHeight() - labelHeight - labelHeight / 2 - labelOffset;
        chartWidth = getWidth() - leftPadding - rightPadding;
        // With the same numbers and bottomMargin 20, bars are 200-20-20 = 160 tall, so they reach
        // from y 0 down to the baseline at 160.
        barMaxHeight = getHeight() - bottomMargin - labelHeight;
        // Twelve hours of 60 minutes each: a 720px chart gives exactly 1px per minute.
        pixelsPerMinute = (chartWidth / 12) / 60;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Nothing is drawn until onLayout has allocated the offscreen bitmap for a non-zero size.
        if(bitmap == null || canvas == null){
            return;
        }
        // Filling with the background first paints over the previous frame before everything is
        // redrawn.
        canvas.drawColor(backgroundColor);
        drawAxis(canvas);
        drawLabels(canvas);
        drawSegments(canvas);
        Paint paint = new Paint();
        // Copies the finished offscreen image onto the view canvas at its origin.
        c.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed on each layout pass, so a resize rescales the axis, labels and
        // bars.
        computeLayout();
        initPaints();
        // The bitmap is rebuilt on every layout pass with the current size; a width or height of 0
        // leaves no bitmap, and nothing is drawn.
        if(this.getWidth() <= 0 || this.getHeight() <= 0){
            bitmap = null;
            canvas = null;
            return;
        }
        bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
    }

    /**
     * Appends to the current segments instead of replacing them. Adding to or removing from the
     * caller's list afterwards does not affect the view, but the ChartSegment objects themselves
     * are shared with the caller.
     */
    public void setValue(List<ChartSegment> segments){
        this.segments.addAll(segments);
        invalidate();
    }

    public SleepChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepChartView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // The array obtained here is consumed and recycled by readAttributes right away.
        typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.SleepChartView);
        readAttributes();
    }
}
