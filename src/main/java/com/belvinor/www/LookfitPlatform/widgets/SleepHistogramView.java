/*
 * Draws a stacked bar chart of sleep minutes, laid out by slot for a week (mode 0) or a month
 * (mode 1). It has a baseline, a row of labels taken from a string-array resource chosen by mode,
 * and per entry three stacked bands scaled against a fixed twelve-hour maximum. Styling is read
 * once in the constructor. onLayout recomputes geometry, labels and paints and allocates an
 * offscreen bitmap, and onDraw redraws into that bitmap and copies it onto the view. setMode
 * switches labels and slot spacing, while setValue and clearEntries edit the entry list.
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
import java.util.Arrays;
import java.util.List;

public class SleepHistogramView extends View {
    private TypedArray typedAttributes;

    private float startX; // 起始绘制X坐标
    private float baselineY; // 中线，刻度线开始Y坐标
    private float chartWidth; // 图表宽度
    private float barMaxHeight;  // 柱形最大高度
    private float barWidth; // 柱子的宽度
    private float slotWidth; // 相邻两个坐标之间的距离
    /**
     * 0 selects week spacing and labels, 1 selects month. Any other value leaves the label list
     * empty and slotWidth at its previous value.
     */
    private int mode;

    private float bottomMargin;
    private float labelHeight;
    private float leftPadding;
    private float rightPadding;

    private float labelTextSize;
    private int labelColor;
    private int axisColor;
    private int lightColor;
    private int deepColor;
    private int awakeColor;
    private int backgroundColor;
    private float labelOffset;

    private Paint lightPaint;
    private Paint awakePaint;
    private Paint axisPaint;
    private Paint labelPaint;
    private Paint deepPaint;

    Bitmap bitmap = null;
    Canvas canvas = null;

    private List<String> labels = new ArrayList<>();
    /**
     * A full-height bar stands for 720 minutes; larger totals extend above barMaxHeight.
     */
    private float maxMinutes = 60f * 12f;
    private List<HistogramEntry> entries = new ArrayList<>();

    /**
     * One bar's data. drawBars uses getDeepMinutes as the slot index and the other three values as
     * the heights of the stacked bands.
     */
    public static class HistogramEntry{
        private int startMinute;
        private int lightMinutes;
        private int deepMinutes;
        private int awakeMinutes;

        public int getStartMinute() {
            return startMinute;
        }

        public int getAwakeMinutes() {
            return awakeMinutes;
        }

        public int getDeepMinutes() {
            return deepMinutes;
        }

        public int getLightMinutes() {
            return lightMinutes;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public void setAwakeMinutes(int awakeMinutes) {
            this.awakeMinutes = awakeMinutes;
        }

        public void setDeepMinutes(int deepMinutes) {
            this.deepMinutes = deepMinutes;
        }

        public void setLightMinutes(int lightMinutes) {
            this.lightMinutes = lightMinutes;
        }
    }

    /**
     * Passing null attributes gives an empty styled set, so every default in readAttributes
     * applies.
     */
    public SleepHistogramView(Context context) {
        this(context, null);
    }

    /**
     * Maps minutes to a y coordinate above the baseline. For example, with barMaxHeight 160, 360
     * minutes is half of 720 and gives baselineY - 80.
     */
    private float valueToY(int value){
        float percent = value * 1f / maxMinutes;
        return baselineY - percent * barMaxHeight;
    }

    /**
     * The slot index times slotWidth from startX is the centre of the bar. In week mode, index 6
     * lands on the right end of the axis.
     */
    private float entryX(HistogramEntry entry){
        return startX + entry.getDeepMinutes() * slotWidth;
    }

    /**
     * setValue only appends, so call this before loading a new set of entries.
     */
    public void clearEntries(){
        entries.clear();
        invalidate();
    }

    /**
     * 画刻度线
     */
    private void drawAxis(Canvas canvas){
        canvas.drawLine(startX, baselineY, startX + chartWidth, baselineY, axisPaint);
    }

    /**
     * 画图例
     */
    private void drawLabels(Canvas canvas){

        // The first and last labels are pinned to the two ends of the axis; the labels in between
        // are spaced by slot.
        for(int i = 0; i < labels.size(); i++){
            if(i == 0)
                canvas.drawText(labels.get(i), startX, baselineY + labelHeight / 2 + labelOffset, labelPaint);
            else if(i == labels.size() - 1)
                canvas.drawText(labels.get(i), chartWidth + startX, baselineY + labelHeight / 2 + labelOffset, labelPaint);
            else {
                if (mode == 1) {
                    // Month mode puts label i at 6*i slots. For example, on a 300px chart
                    // slotWidth is 10, so label 2 sits 120px from startX, a fifth of the width per
                    // step.
                    canvas.drawText(labels.get(i), startX + i * slotWidth * 6, baselineY + labelHeight / 2 + labelOffset, labelPaint);
                } else {
                    // Week mode puts label i on slot i, the same x that entryX gives a bar with
                    // index i.
                    canvas.drawText(labels.get(i), startX + i * slotWidth, baselineY + labelHeight / 2 + labelOffset, labelPaint);
                }
            }
        }
    }



    /**
     * 画图柱形图
     */
    private void drawBars(Canvas canvas){
        if(entries != null && entries.size() > 0){
            for(int i = 0; i < entries.size(); i++){
                HistogramEntry entry = entries.get(i);
                float x = entryX(entry);
                // Bars are centred on the slot position, so bars at the first and last slot
                // overhang the axis by half a bar width.
                float left = x - barWidth / 2;
                float right = left + barWidth;
                // Bands stack upward from the baseline through cumulative sums passed to valueToY:
                // lightMinutes, then plus awakeMinutes, then plus startMinute. For example, with
                // 120, 60 and 30 the band edges fall at 120, 180 and 210 minutes.
                RectF lightRect = new RectF(left, valueToY(entry.getLightMinutes()), right, baselineY);
                canvas.drawRect(lightRect, deepPaint);
                RectF deepRect = new RectF(left, valueToY(entry.getLightMinutes() + entry.getAwakeMinutes()), right, valueToY(entry.getLightMinutes()));
                canvas.drawRect(deepRect, lightPaint);
                RectF awakeRect = new RectF(left, valueToY(entry.getLightMinutes() + entry.getAwakeMinutes() + entry.getStartMinute()), right, valueToY(entry.getLightMinutes() + entry.getAwakeMinutes()));
                canvas.drawRect(awakeRect, awakePaint);
            }
        }
    }

    /**
     * 读取配置属性
     */
    private void readAttributes(){
        // Reads by raw index from the SleepChartView styleable. The first indices are shared with
        // that view; here index 6 is the bar width and index 7 is the mode.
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
        lightColor = typedAttributes.getColor(3,
                getContext().getResources().getColor(R.color.color_7E9AFF));
        awakeColor = typedAttributes.getColor(1,
                getContext().getResources().getColor(R.color.color_1400FF));
        deepColor = typedAttributes.getColor(12,
                getContext().getResources().getColor(R.color.color_F6BF47));
        backgroundColor = typedAttributes.getColor(5,
                getContext().getResources().getColor(R.color.color_write));

        barWidth = typedAttributes.getDimension(6,
                DensityUtils.dp2px(getContext(), 15.0F));

        // Truncates the bar width to whole pixels.
        barWidth = (int)barWidth;
        // Mode defaults to 0, the week layout.
        mode = typedAttributes.getInt(7, 0);

        labelOffset = DensityUtils.dp2px(getContext(), 5.0F);


        // The TypedArray is handed back here and must not be read afterwards.
        typedAttributes.recycle();
    }

    private void initPaints(){
        lightPaint = new Paint();
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setAntiAlias(true);
        lightPaint.setDither(true);
        lightPaint.setColor(lightColor);

        awakePaint = new Paint();
        awakePaint.setStyle(Paint.Style.FILL);
        awakePaint.setAntiAlias(true);
        awakePaint.setDither(true);
        awakePaint.setColor(awakeColor);

        deepPaint = new Paint();
        deepPaint.setStyle(Paint.Style.FILL);
        deepPaint.setAntiAlias(true);
        deepPaint.setDither(true);
        deepPaint.setColor(deepColor);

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
        baselineY = getHeight() - labelHeight - labelHeight / 2 - labelOffset;
        chartWidth = getWidth() - leftPadding - rightPadding;
        barMaxHeight = getHeight() - bottomMargin - labelHeight;

        // Week spacing divides the chart into 6 gaps (slots 0 to 6); month spacing divides it into
        // 30 gaps.
        if(mode == 0){
            // 周
            slotWidth = chartWidth / 6;
        }else if(mode == 1){
            //月
            slotWidth = chartWidth / 30;
        }
    }

    /**
     * Labels are reloaded from resources on every call. Mode 1 falls through into default, which
     * only breaks.
     */
    private void loadLabels(){
        labels.clear();
        switch (mode){
            case 0:
                labels.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_week)));
                break;
            case 1:
                labels.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_month)));
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Nothing is drawn until onLayout has allocated a bitmap for a non-zero size.
        if(bitmap == null || canvas == null){
            return;
        }
        // Filling with the background first paints over the previous frame.
        canvas.drawColor(backgroundColor);
        drawAxis(canvas);
        drawLabels(canvas);
        drawBars(canvas);
        Paint paint = new Paint();
        c.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Slot spacing and labels both depend on mode, so they are refreshed together on each
        // layout pass before the paints are rebuilt.
        computeLayout();
        loadLabels();
        initPaints();
        // A width or height of 0 leaves no bitmap, and nothing is drawn.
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
     * Changes the bar width without truncating it to whole pixels or requesting a redraw. It
     * survives later layouts, because onLayout never resets barWidth.
     */
    public void setHistogramWidth(float width){
        this.barWidth = width;
    }

    /**
     * Reloads labels and spacing at once so the next draw uses the new mode. Before the first
     * layout the width is 0, so slotWidth stays 0 until onLayout runs.
     */
    public void setMode(int mode){
        this.mode = mode;
        loadLabels();
        computeLayout();
        invalidate();
    }

    /**
     * Appends to the current entries rather than replacing them. The HistogramEntry objects stay
     * shared with the caller.
     */
    public void setValue(List<HistogramEntry> segments){
        this.entries.addAll(segments);
        invalidate();
    }

    public SleepHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepHistogramView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Uses the SleepChartView styleable, so XML attributes for this view take that styleable's
        // names.
        typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.SleepChartView);
        readAttributes();
    }
}
