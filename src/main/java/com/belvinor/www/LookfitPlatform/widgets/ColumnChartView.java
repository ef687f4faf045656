/*
 * Draws a chart inside an Android view. It can show up to two curves, a bar histogram with an
 * optional second series stacked on top, dashed horizontal grid lines with value labels, a base
 * line and x-axis labels. Construction reads styled attributes, loads the labels for the mode and
 * builds the paints. Each layout computes the plot origin, size and horizontal scale, then
 * rebuilds the curve paths from them. Callers pass data through setters that copy it into the
 * view's own lists, set the maximum value, then call refresh. Every value is mapped to pixels by
 * toX and toY.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnChartView extends View {

    private TypedArray attributes;
    /**
     * Besides the three modes named here, updateLayout also handles mode 3, which sizes the scale
     * from the first line's point count. loadLabels adds no labels for mode 3.
     */
    private int mode; //mode=0 day mode=1 week mode=2 month

    private float paddingTop;
    private float paddingBottom;
    private float paddingLeft;
    private float paddingRight;
    private float textSize;
    private float labelTextSize;
    private int axisLineWidth;
    private int strokeWidth;
    private int barWidth;
    private int barRadius;
    private int pointRadius;
    private float highlightWidth;
    private float highlightOffset;
    private float labelSpacing;
    private int gridCount;

    /**
     * Pixel position of the plot's bottom-left corner. Screen y grows downward, so values are
     * drawn by subtracting from originY.
     */
    private float originX;
    private float originY;
    private float plotWidth;
    private float plotHeight;
    /**
     * Pixels per unit of ValueBean time, set by updateLayout from plotWidth and the mode.
     */
    private float scale;
    /**
     * Multiplies the height of the first-series bars. Nothing in this class changes it, so those
     * bars keep their full proportional height.
     */
    private float barScale = 1.0f;
    private int barBackgroundColor;
    private int backgroundColor;
    private int lineColor;
    private int secondLineColor;
    private int barColor;
    private int gridColor;
    private int axisColor;
    private int axisLineColor;
    private int labelColor;

    private boolean showFirstLine;  //show lineChart
    private boolean showSecondLine;
    private boolean showHistogram;  //show histogram
    private boolean showBarBackground;//show bar background
    private boolean showBaseLine;   //draw baseLine
    private boolean showData;
    private boolean showHistogram2;  // 2stages  histogram compare
    private boolean showXLabels;
    private boolean showLeftLabels;
    private boolean showHighlight;
    private boolean smooth;
    private boolean showPoints;
    private boolean showVerticalGrid;
    private boolean showRightLabels;

    /**
     * Data value that maps to the full plotHeight. Every division treats 0 as 1, so a zero maximum
     * never divides by zero.
     */
    private float maxValue;
    private int labelOffset;
    private List<String> labels = new ArrayList<>();

    private Paint axisPaint;
    private Paint barPaint;
    private Paint secondBarPaint;
    private Paint barBackgroundPaint;
    private Paint firstLinePaint;
    private Paint secondLinePaint;
    private Paint pointPaint;
    private Paint secondPointPaint;
    private Paint gridPaint;

    private TextPaint axisTextPaint;
    private TextPaint valueTextPaint;

    /**
     * The view owns these four lists. The setters clear them and copy the caller's items in, so
     * later changes to the caller's list are not seen.
     */
    private List<ValueBean> firstLineValues = new ArrayList<>();
    private List<ValueBean> secondLineValues = new ArrayList<>();
    private List<ValueBean> histogramValues = new ArrayList<>();
    private List<ValueBean> histogramValues2 = new ArrayList<>();
    /**
     * Null until updatePaths runs with the matching show flag set. onDraw draws these paths
     * whenever that flag is set.
     */
    private Path firstPath;
    private Path secondPath;

    /**
     * Allocated in onLayout at the view's size and drawn at the end of onDraw whenever it is
     * non-null.
     */
    Bitmap cacheBitmap = null;
    Canvas bufferCanvas = null;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. readAttributes must come first because loadLabels needs mode and
     * initPaints needs the colors and widths. The TypedArray is recycled last, since reading it
     * after recycle is not allowed.
     */
    public ColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = context.obtainStyledAttributes(attrs, R.styleable.ColumnChartView);
        readAttributes();
        loadLabels();
        initPaints();
        attributes.recycle();
    }

    /**
     * Each paint takes a color or width read by readAttributes once, so later changes to those
     * fields do not reach the paints. The value text uses a fixed size of 24 px. The second bar
     * color comes from a resource, not an attribute.
     */
    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisLineColor);
        axisPaint.setDither(true);
        axisPaint.setStrokeWidth(strokeWidth);

        secondLinePaint = new Paint();
        secondLinePaint.setStyle(Paint.Style.STROKE);
        secondLinePaint.setAntiAlias(true);
        secondLinePaint.setColor(secondLineColor);
        secondLinePaint.setDither(true);
        secondLinePaint.setStrokeWidth(strokeWidth);

        firstLinePaint = new Paint();
        firstLinePaint.setStyle(Paint.Style.STROKE);
        firstLinePaint.setAntiAlias(true);
        firstLinePaint.setColor(lineColor);
        firstLinePaint.setDither(true);
        firstLinePaint.setStrokeWidth(strokeWidth);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);

        secondBarPaint = new Paint();
        secondBarPaint.setAntiAlias(true);
        secondBarPaint.setColor(getResources().getColor(R.color.color_6161ED));

        barBackgroundPaint = new Paint();
        barBackgroundPaint.setAntiAlias(true);
        barBackgroundPaint.setColor(barBackgroundColor);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(gridColor);
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1));

        axisTextPaint = new TextPaint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setDither(true);
        axisTextPaint.setTextSize(textSize);
        axisTextPaint.setTextAlign(Paint.Align.CENTER);
        axisTextPaint.setColor(gridColor);

        valueTextPaint = new TextPaint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setDither(true);
        valueTextPaint.setTextSize(24);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setColor(gridColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(lineColor);

        secondPointPaint = new Paint();
        secondPointPaint.setAntiAlias(true);
        secondPointPaint.setDither(true);
        secondPointPaint.setStrokeWidth(strokeWidth);
        secondPointPaint.setStyle(Paint.Style.FILL);
        secondPointPaint.setColor(secondLineColor);
    }

    /**
     * A fresh Path is made only for the enabled lines. The points are placed through toX and toY,
     * so originX, originY, scale and plotHeight must already be set by updateLayout.
     */
    private void updatePaths() {
        if (showFirstLine) {
            firstPath = new Path();
        }
        if (showSecondLine) {
            secondPath = new Path();
        }

        if (showFirstLine) {
            buildCurvePath(firstLineValues, firstPath);
            PathMeasure firstLineMeasure = new PathMeasure(firstPath, false);
        }

        if (showSecondLine) {
            buildCurvePath(secondLineValues, secondPath);
            PathMeasure secondLineMeasure = new PathMeasure(secondPath, false);
        }
    }

    /**
     * Any mode other than 0, 1 or 2 leaves the list empty, and drawXLabels then draws nothing.
     */
    private void loadLabels() {
        labels.clear();
        switch (mode) {
            case 0:
                labels.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_day)));
                break;
            case 1:
                labels.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_week)));
                break;
            case 2:
                labels.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_month)));
                break;
        }

    }

    // Indices refer to the ColumnChartView styleable attributes
    private void readAttributes() {
        // When an attribute is absent, the default is given in dp and converted to pixels by
        // DensityUtils.dp2px.
        mode = attributes.getInteger(16, 0);
        paddingTop = attributes.getDimension(14, DensityUtils.dp2px(getContext(), 10));
        paddingBottom = attributes.getDimension(11, DensityUtils.dp2px(getContext(), 10));
        paddingLeft = attributes.getDimension(12, DensityUtils.dp2px(getContext(), 10));
        paddingRight = attributes.getDimension(13, DensityUtils.dp2px(getContext(), 10));
        textSize = attributes.getDimension(38, DensityUtils.dp2px(getContext(), 10));
        labelTextSize = attributes.getDimension(33, DensityUtils.dp2px(getContext(), 10));
        axisLineWidth = (int) attributes.getDimension(37, DensityUtils.dp2px(getContext(), 2));
        strokeWidth = (int) attributes.getDimension(10, DensityUtils.dp2px(getContext(), 1));
        attributes.getDimension(2, DensityUtils.dp2px(getContext(), 5));
        barWidth = (int) attributes.getDimension(7, DensityUtils.dp2px(getContext(), 4));
        barRadius = (int) attributes.getDimension(6, DensityUtils.dp2px(getContext(), 50));
        pointRadius = (int) attributes.getDimension(1, DensityUtils.dp2px(getContext(), 2.5f));
        highlightWidth = attributes.getDimension(5, DensityUtils.dp2px(getContext(), 5));
        highlightOffset = attributes.getDimension(4, DensityUtils.dp2px(getContext(), 5));
        labelSpacing = attributes.getDimension(15, DensityUtils.dp2px(getContext(), 15));
        gridCount = attributes.getInt(40, 2);
        axisColor = attributes.getColor(36, getResources().getColor(R.color.color_888888));
        axisLineColor = attributes.getColor(9, getResources().getColor(R.color.color_888888));
        lineColor = attributes.getColor(3, getResources().getColor(R.color.color_5CB712));
        secondLineColor = attributes.getColor(19, getResources().getColor(R.color.color_CA1E44));
        barColor = attributes.getColor(17, getResources().getColor(R.color.color_1CBCDF));
        barBackgroundColor = attributes.getColor(18, getResources().getColor(R.color.color_F1F3F8));
        labelColor = attributes.getColor(34, getResources().getColor(R.color.color_888888));
        gridColor = attributes.getColor(34, getResources().getColor(R.color.color_888888));
        showFirstLine = attributes.getBoolean(20, false);
        showSecondLine = attributes.getBoolean(26, false);
        showHistogram = attributes.getBoolean(21, false);
        showBarBackground = attributes.getBoolean(23, false);
        showBaseLine = attributes.getBoolean(28, false);
        attributes.getBoolean(30, false);
        attributes.getBoolean(24, false);
        showXLabels = attributes.getBoolean(27, false);
        showLeftLabels = attributes.getBoolean(29, false);
        showRightLabels = attributes.getBoolean(31, false);
        showHighlight = attributes.getBoolean(22, false);
        smooth = attributes.getBoolean(8, false);
        showPoints = attributes.getBoolean(25, false);
        showVerticalGrid = attributes.getBoolean(32, false);
        backgroundColor = attributes.getColor(0, ContextCompat.getColor(getContext(), R.color.color_write));
        //initializations
        labelOffset = DensityUtils.dp2px(getContext(), 5);
    }

    /**
     * Call this after the setters to rebuild both curves from the current data and layout and
     * schedule a redraw. It does not recompute the layout, so in mode 3 the scale still reflects
     * the first line's size at the last layout or setMode.
     */
    public void refresh() {
        updatePaths();
        invalidate();
    }

    /**
     * Reserves room for the left and right value labels, the highlight strip and the x labels.
     * Example: height 400, paddingTop and paddingBottom 20, labelOffset 10, x labels on, highlight
     * off. originY = 400 - 20 - (10 + 10) = 360 and plotHeight = 400 - 20 - 20 - 20 = 340, so the
     * plot top sits at y 20.
     */
    public void updateLayout() {

        originX = paddingLeft + (showLeftLabels ? labelSpacing : 0f);
        originY = (getHeight() - paddingBottom) - (showHighlight ? highlightOffset + labelOffset : 0f) - (showXLabels ? paddingBottom / 2f + labelOffset : 0f);
        plotWidth = getWidth() - paddingLeft - paddingRight
                - (showLeftLabels ? labelSpacing : 0f) - (showRightLabels ? labelSpacing : 0f);
        plotHeight = getHeight() - paddingTop
                - paddingBottom - (showHighlight ? highlightOffset - labelOffset : 0f)
                - (showXLabels ? paddingBottom / 2f + labelOffset : 0f);

        // Each mode fixes the time span that fills plotWidth. For plotWidth 720, mode 0 gives
        // scale 0.5, so time 720 lands 360 px right of originX. Mode 1 gives 120 px per unit over
        // times 0 to 6, and mode 2 gives 24 px per unit over times 0 to 30.
        if (mode == 0) {
            scale = plotWidth / 1440f;
        } else if (mode == 1) {
            scale = plotWidth / 6;
        } else if (mode == 2) {
            scale = plotWidth / 30;
        } else if (mode == 3) {
            // An empty first line gives scale 0, which puts every point on originX.
            scale = firstLineValues.size() == 0 ? 0 : plotWidth / firstLineValues.size();
        }

    }

    /**
     * Layers are painted in this order, each over the ones before: background, base line, x
     * labels, grid, points, bars, compare bars, curves, then value text. The curve paths must
     * already exist, which onLayout or refresh ensures.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bufferCanvas = canvas;
        bufferCanvas.drawColor(backgroundColor);

        if (showBaseLine) {
            drawBaseLine(bufferCanvas);
        }
        if (showXLabels) {
            drawXLabels(bufferCanvas);
        }
        if (showLeftLabels || showRightLabels) {
            drawGrid(bufferCanvas);
        }

        if (showPoints) {
            drawPoints(bufferCanvas, firstLineValues);
            drawSecondPoints(bufferCanvas, secondLineValues);
        }
        if (histogramValues.size() > 0 && showHistogram) {
            drawHistogram(bufferCanvas, histogramValues);
        }

        if (histogramValues.size() > 0 && histogramValues2.size() > 0 && showHistogram2) {
            drawCompareBars(bufferCanvas, histogramValues, histogramValues2);
        }
        if (showFirstLine) {
            bufferCanvas.drawPath(firstPath, firstLinePaint);
        }
        if (showSecondLine) {
            bufferCanvas.drawPath(secondPath, secondLinePaint);
        }
        if (showData) {
            drawValueLabels(bufferCanvas, firstLineValues);
        }

        // The cached bitmap is drawn last, at the view's top-left corner, over every layer above.
        Paint paint = new Paint();
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        }
    }

    /**
     * The geometry is recomputed before the paths because the path coordinates depend on the
     * origin and scale.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        updateLayout();
        updatePaths();

        // A bitmap the size of the view is allocated on each layout that has a non-zero width and
        // height.
        if (getWidth() > 0 && getHeight() > 0) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas();
            bufferCanvas.setBitmap(cacheBitmap);
        }
    }

    /**
     * Draws a filled circle of pointRadius at each point's toX and toY position, in the second
     * line's color.
     */
    private void drawSecondPoints(Canvas canvas, List<ValueBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 1; i < list.size(); i++) {
                canvas.drawCircle(toX(list.get(i)), toY(list.get(i)), pointRadius, secondPointPaint);
            }
        }
    }

    private void drawPoints(Canvas canvas, List<ValueBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 1; i < list.size(); i++) {
                canvas.drawCircle(toX(list.get(i)), toY(list.get(i)), pointRadius, pointPaint);
            }
        }
    }

    /**
     * Builds one segment from each point to the next, with moveTo only at the first point. The
     * last point is only ever a segment end, and a single point gives an empty path. In the cubic
     * branch both control points share the midpoint x. Example: from (0,100) to (100,0), the
     * controls are (50,100) and (50,0), so the curve leaves and enters horizontally.
     */
    private void buildCurvePath(List<ValueBean> points, Path firstPath) {
        firstPath.reset();
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                ValueBean point = points.get(i);

                final float x = toX(point);
                final float y = toY(point);
                if (i != points.size() - 1) {
                    ValueBean nextPoint = points.get(i + 1);
                    final float x2 = toX(nextPoint);
                    final float y2 = toY(nextPoint);
                    final float midX = (x + x2) / 2;

                    if (i == 0) {
                        firstPath.moveTo(x, y);
                    }
                    if (smooth) {
                        firstPath.lineTo(x2, y2);
                    } else {
                        firstPath.cubicTo(midX, y, midX, y2, x2, y2);
                    }
                }
            }
        }
    }

    /**
     * Example: originX 30, time 3, scale 100 gives x = 330.
     */
    private float toX(ValueBean value) {
        return originX + value.getTime() * scale;
    }

    /**
     * Example: data 50, maxValue 200, plotHeight 340, originY 360 gives 360 - 0.25 * 340 = 275.
     * Data above maxValue gives a ratio over 1 and lands above the plot top.
     */
    private float toY(ValueBean value) {
        float dataScale = 1.0f * value.getData() / (maxValue == 0 ? 1 : maxValue);
        return originY - dataScale * plotHeight;
    }

    /**
     * The text is centred on the point's x and its baseline sits at the point's y, so each label
     * appears just above its point.
     */
    private void drawValueLabels(Canvas canvas, List<ValueBean> values) {
        if (values != null && values.size() > 0) {

            for (int i = 0; i < values.size(); i++) {
                ValueBean value = values.get(i);
                float x = toX(value);
                float y = toY(value);
                canvas.drawText(value.getData() + "", x, y, valueTextPaint);
            }
        }
    }

    /**
     * The second list is read at the same index as the first. It must therefore hold at least as
     * many values as histogramValues, or get(i) throws.
     */
    private void drawCompareBars(Canvas bufferCanvas, List<ValueBean> histogramValues, List<ValueBean> histogramValues2) {
        for (int i = 0; i < histogramValues.size(); i++) {
            // Only positive values get the highlight mark, a rounded strip labelOffset tall
            // centred under the bar, ending highlightOffset + labelOffset below the base line.
            if (histogramValues.get(i).getData() > 0 && showHighlight) {
                float left = toX(histogramValues.get(i)) - highlightWidth / 2;
                float top = originY + highlightOffset + labelOffset;
                RectF rect = new RectF(left, top - labelOffset, left + highlightWidth, top);
                bufferCanvas.drawRoundRect(rect, barRadius, barRadius, barPaint);
            }

            // The background column runs from the top of the view, y 0, down to the base line.
            if (showBarBackground) {
                float left = toX(histogramValues.get(i)) - barWidth / 2;
                RectF rect = new RectF(left, 0f, left + barWidth, originY);
                bufferCanvas.drawRoundRect(rect, barRadius, barRadius, barBackgroundPaint);
            }

            float left = toX(histogramValues.get(i)) - barWidth / 2;
            // Example: data 100, maxValue 400, plotHeight 340, barScale 1 gives top = originY -
            // 85.
            float top = originY - (1.0f * histogramValues.get(i).getData() / (maxValue == 0 ? 1 : maxValue)) * plotHeight * 1.0f * barScale;
            float right = left + barWidth;
            float bottom = originY;
            RectF rect = new RectF(left, top, right, bottom);
            bufferCanvas.drawRoundRect(rect, barRadius, barRadius, barPaint);
            // the second bar is stacked on top of the first one
            float secondTop = top - (1.0f * histogramValues2.get(i).getData() / (maxValue == 0 ? 1 : maxValue)) * plotHeight;
            rect = new RectF(left, secondTop, right, top);

            bufferCanvas.drawRoundRect(rect, barRadius, barRadius, secondBarPaint);

        }
    }

    /**
     * Same per-value steps as drawCompareBars, without the stacked second bar.
     */
    private void drawHistogram(Canvas canvas, List<ValueBean> histogramValues) {
        for (int i = 0; i < histogramValues.size(); i++) {
            if (histogramValues.get(i).getData() > 0 && showHighlight) {
                float left = toX(histogramValues.get(i)) - highlightWidth / 2;
                float top = originY + highlightOffset + labelOffset;
                RectF rect = new RectF(left, top - labelOffset, left + highlightWidth, top);
                canvas.drawRoundRect(rect, barRadius, barRadius, barPaint);
            }

            if (showBarBackground) {
                float left = toX(histogramValues.get(i)) - barWidth / 2;
                RectF rect = new RectF(left, 0f, left + barWidth, originY);
                canvas.drawRoundRect(rect, barRadius, barRadius, barBackgroundPaint);
            }

            float left = toX(histogramValues.get(i)) - barWidth / 2;
            float top = originY - (1.0f * histogramValues.get(i).getData() / (maxValue == 0 ? 1 : maxValue)) * plotHeight * barScale;
            float right = left + barWidth;
            float bottom = originY;
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, barRadius, barRadius, barPaint);
        }
    }

    /**
     * The first label is pinned to originX and the last to the plot's right edge. The middle
     * labels are spaced by mode: mode 0 puts label i at time 360 * i, mode 2 at time 6 * i, and
     * the others at time i. Every label shares one baseline, half of paddingBottom plus
     * labelOffset below the axis.
     */
    private void drawXLabels(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(labelColor);
        paint.setDither(true);
        paint.setTextSize(labelTextSize);
        for (int i = 0; i < labels.size(); i++) {
            if (i == 0) {
                canvas.drawText(labels.get(i), originX, originY + paddingBottom / 2 + labelOffset, paint);
            } else if (i == labels.size() - 1) {
                canvas.drawText(labels.get(i), plotWidth + originX, originY + paddingBottom / 2 + labelOffset, paint);
            } else {
                if (mode == 0) {
                    canvas.drawText(labels.get(i), originX + i * scale * 60 * 6, originY + paddingBottom / 2 + labelOffset, paint);
                } else if (mode == 2) {
                    canvas.drawText(labels.get(i), originX + i * scale * 6, originY + paddingBottom / 2 + labelOffset, paint);
                } else {
                    canvas.drawText(labels.get(i), originX + i * scale, originY + paddingBottom / 2 + labelOffset, paint);
                }
            }
        }
    }

    private void drawGrid(Canvas bufferCanvas) {
        float gap = plotHeight / gridCount;
        Path sPath = new Path();
        // Dashes are 3 px on and 3 px off, starting 1 px into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        for (int i = 1; i <= gridCount; i++) {
            if (showLeftLabels) {
                //y value label
                bufferCanvas.drawText(String.valueOf((int) (i * maxValue / gridCount)), paddingLeft, originY - i * gap + 10.0f, axisTextPaint);
            }
            if (showRightLabels) {
                //y value label
                bufferCanvas.drawText(String.valueOf((int) (i * maxValue / gridCount)), originX + plotWidth + labelSpacing, originY - i * gap + 10.0f, axisTextPaint);
            }

            sPath.moveTo(originX, originY - i * gap);
            sPath.lineTo(originX + plotWidth, originY - i * gap);
            gridPaint.setPathEffect(effect);
            bufferCanvas.drawPath(sPath, gridPaint);
        }

        // Three vertical lines split the plot width into quarters, running from the base line up
        // to the top of the view.
        if (showVerticalGrid) {
            Path vPath = new Path();
            for (int i = 1; i < 4; i++) {
                vPath.moveTo(originX + i * (plotWidth / 4), originY);
                vPath.lineTo(originX + i * (plotWidth / 4), 0);
                gridPaint.setPathEffect(effect);
                bufferCanvas.drawPath(vPath, gridPaint);
            }
        }
    }

    /**
     * Draws the axis line under the plot, spanning exactly plotWidth at originY, with its own
     * width and color from attributes.
     */
    private void drawBaseLine(Canvas bufferCanvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        paint.setDither(true);
        paint.setStrokeWidth(axisLineWidth);
        paint.setColor(axisColor);
        bufferCanvas.drawLine(originX, originY, originX + plotWidth, originY, paint);
    }

    /**
     * A null or empty list just clears the line. Nothing is redrawn until refresh is called.
     */
    public void setFirstLineValue(List<ValueBean> firstLineValues) {
        this.firstLineValues.clear();
        if (firstLineValues != null && firstLineValues.size() > 0) {
            this.firstLineValues.addAll(firstLineValues);
        }
    }

    /**
     * Same copy rules as the line setters. onDraw skips the bars while this list is empty.
     */
    public void setHistogramData(List<ValueBean> histogramValues) {
        this.histogramValues.clear();
        if (histogramValues != null && histogramValues.size() > 0) {
            this.histogramValues.addAll(histogramValues);
        }
    }

    /**
     * When shown, this list must be at least as long as histogramValues, because drawCompareBars
     * reads both lists at the same index.
     */
    public void setHistogramData2(List<ValueBean> histogramValues) {
        this.histogramValues2.clear();
        if (histogramValues != null && histogramValues.size() > 0) {
            this.histogramValues2.addAll(histogramValues);
        }
    }

    /**
     * Changes every toY result and the grid label values. The curves keep their old heights until
     * refresh or the next layout rebuilds them.
     */
    public void setMaxValue(float max) {
        this.maxValue = max;
    }

    /**
     * Reloads the labels and recomputes the scale, but does not rebuild the paths. The curves keep
     * their old x positions until refresh or the next layout.
     */
    public void setMode(int mode) {
        this.mode = mode;
        loadLabels();
        updateLayout();
        invalidate();
    }

    public void setSecondLineValue(List<ValueBean> points) {
        secondLineValues.clear();
        if (points != null && points.size() > 0) {
            secondLineValues.addAll(points);
        }
    }

    /**
     * Read only in onDraw, so it takes effect on the next draw.
     */
    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    public void setShowHistogram2(boolean showHistogram2) {
        this.showHistogram2 = showHistogram2;
    }

    /**
     * One chart point: time is the x position in scale units, and data is the value measured
     * against maxValue.
     */
    public static class ValueBean {

        private int data;
        private int time;

        public void setData(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "ValueBean{" +
                    "data=" + data +
                    ", time=" + time +
                    '}';
        }
    }
}
