/*
 * Draws a time-based chart: a histogram of rounded bars plus up to two line series, with an
 * optional baseline, a dashed grid with Y labels, X labels, dots and per-point value labels.
 * Attributes read once in the constructor choose which parts appear, their colours and sizes, and
 * a mode (0 day, 1 week, 2 month, 3 custom) that sets both the X label set and the horizontal
 * scale. On layout, computeLayout derives the origin, plot size and pixels per X unit, and
 * buildPaths then turns line data into Paths through valueToX and valueToY. Data setters only copy
 * lists, so callers set data and maxValue and then call refresh to rebuild paths and redraw.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;
import com.belvinor.www.LookfitPlatform.util.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnChartViewNew extends View {

    private Paint barPaint;
    /**
     * 柱状图的圆角效果
     */
    private int barCornerRadius;
    /**
     * 柱状图的宽度,单位px
     */
    private int barWidth;
    /**
     * 横向可行走到最大值，比如一天1440分钟
     * */
    private int maxTime = 1440;
    /**
     * 图表实际的可绘制区域的宽，高
     */
    private float chartHeight, chartWidth;
    /**
     * 图表的原点
     */
    private float originX, originY;
    /**
     * Y轴最大值
     */
    private float maxValue;
    /**
     * X轴方向一个单位的距离值
     */
    private float pixelsPerUnit;
    /**
     * 每小时的分钟数
     * */
    private int mXUnit = 60;
    /**
     * 连接点的宽度,单位px
     */
    private float pointWidth;
    /**
     * 连接点的高度,单位px
     */
    private float pointHeight;
    /**
     * X轴的标签
     */
    private List<String> labels = new ArrayList<>();
    /**
     * 图表模式，天，周，月
     */
    private int mode;
    /**
     * Y轴标签区域的宽度
     */
    private float labelMargin;
    /**
     * 连接点的半径
     */
    private int dotRadius;
    /**
     * Used only for the grid stroke, converted to pixels through DensityUtils when the grid paint
     * is built.
     */
    private static final int DEFAULT_STROKE_WIDTH_DP = 1;
    private float leftPadding;
    private float rightPadding;
    private float topPadding;
    private float bottomPadding;
    /**
     * Multiplies every bar height in drawBars; at 1.0 a value equal to maxValue reaches the top of
     * the plot area.
     */
    private float barScale = 1.0f;
    /**
     * 是否展示Y轴刻度
     */
    private boolean showYLabelsLeft;
    /**
     * When set, each grid row also gets a whole-number label past the right edge of the plot, at
     * originX + chartWidth + labelMargin.
     */
    private boolean showYLabelsRight;
    private boolean showXLabels;
    /**
     * Also decides whether buildPaths creates firstLinePath at all, so onDraw only strokes that
     * path under the same flag.
     */
    private boolean showFirstLine;
    private boolean showSecondLine;
    private boolean showHistogram;
    private boolean showPoints;
    private boolean showValueLabels;
    private boolean showGridDiagonals;
    private boolean showBarBackground;
    private boolean showDots;
    private boolean showBaseline;
    private boolean straightLines;

    private int axisColor;
    private int gridColor;
    private int labelColor;
    private int firstLineColor;
    private int secondLineColor;
    private int barColor;
    private int barBackgroundColor;
    private int backgroundColor;
    /**
     * 横轴label偏移量
     * */
    private int labelOffset;
    /**
     * Y轴刻度个数
     */
    private int yLabelCount;
    /**
     * 线条宽度
     */
    private int strokeWidth;
    /**
     * 基准线宽度;
     */
    private int axisWidth;
    private float labelTextSize;
    private float xLabelTextSize;

    private Paint secondLinePaint;
    private Paint firstLinePaint;
    private Paint gridPaint;
    private Paint barBackgroundPaint;

    /**
     * Created in buildPaths only when the matching show flag is on, and rebuilt there on every
     * layout pass and refresh.
     */
    private Path firstLinePath;
    private Path secondLinePath;

    /**
     * Held only during construction: readAttributes reads from it and the constructor recycles it
     * right after, so it must not be read later.
     */
    private TypedArray attributes;

    private TextPaint textPaint;
    private Paint firstDotPaint;
    private Paint secondDotPaint;
    private Paint valuePaint;

    /**
     * The view owns these lists; setters clear them and copy the caller's items in, so adding or
     * removing items in the caller's list later has no effect here.
     */
    private List<ValueBean> firstLineValues = new ArrayList<>();
    private List<ValueBean> secondLineValues = new ArrayList<>();
    private List<ValueBean> histogramValues = new ArrayList<>();


    public ColumnChartViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnChartViewNew(Context context) {
        this(context, null);
    }

    // 缓存画布的内容
    Bitmap cacheBitmap = null;
    /**
     * onLayout allocates an ARGB_8888 bitmap sized to the view together with its own canvas, and
     * onDraw then reassigns cacheCanvas to the canvas of the current frame.
     */
    Canvas cacheCanvas = null;

    public ColumnChartViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reading must come before loadLabels and initPaints: loadLabels switches on mode, and the
        // paints take their colours, stroke widths and text size from fields set here.
        attributes = context.obtainStyledAttributes(attrs, R.styleable.ColumnChartView);

        //读取属性值
        readAttributes();

        //初始化x轴label
        loadLabels();
        //初始化paint
        initPaints();

        // Nothing reads attributes after this point, since readAttributes is its only reader.
        attributes.recycle();//释放资源
    }

    /**
     * Builds each paint once from the fields readAttributes filled, so changing a colour or width
     * field later does not reach the paints. Stroke paints serve the lines and grid, fill paints
     * serve bars and dots, and textPaint, used for the Y labels, takes gridColor.
     */
    private void initPaints() {

        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.RED);
        valuePaint.setDither(true);
        valuePaint.setStrokeWidth(strokeWidth);

        secondLinePaint = new Paint();
        secondLinePaint.setStyle(Paint.Style.STROKE);
        secondLinePaint.setAntiAlias(true);
        secondLinePaint.setColor(secondLineColor);
        secondLinePaint.setDither(true);
        secondLinePaint.setStrokeWidth(strokeWidth);

        //线条的画笔
        firstLinePaint = new Paint();
        firstLinePaint.setStyle(Paint.Style.STROKE);
        firstLinePaint.setAntiAlias(true);
        firstLinePaint.setColor(firstLineColor);
        firstLinePaint.setDither(true);
        firstLinePaint.setStrokeWidth(strokeWidth);

        //柱状图高度的画笔
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);
        //柱状背景图的画笔
        barBackgroundPaint = new Paint();
        barBackgroundPaint.setAntiAlias(true);
        barBackgroundPaint.setColor(barBackgroundColor);
        //辅助线的画笔
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(gridColor);
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), DEFAULT_STROKE_WIDTH_DP));


        textPaint = new TextPaint();//用于坐标标签用的paint
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(gridColor);

        //连接点的画笔
        firstDotPaint = new Paint();
        firstDotPaint.setAntiAlias(true);
        firstDotPaint.setDither(true);
        firstDotPaint.setStrokeWidth(strokeWidth);
        firstDotPaint.setStyle(Paint.Style.FILL);
        firstDotPaint.setColor(firstLineColor);

        secondDotPaint = new Paint();
        secondDotPaint.setAntiAlias(true);
        secondDotPaint.setDither(true);
        secondDotPaint.setStrokeWidth(strokeWidth);
        secondDotPaint.setStyle(Paint.Style.FILL);
        secondDotPaint.setColor(secondLineColor);
    }

    /**
     * Recreates the Path objects for the enabled lines and fills them from the current data, so it
     * must run after computeLayout has set the origin and scale, or points map with stale or zero
     * values.
     */
    private void buildPaths() {
        if (showFirstLine) {
            firstLinePath = new Path();
        }
        if (showSecondLine) {
            secondLinePath = new Path();
        }
        if (showFirstLine) {
            buildCurve(firstLineValues, firstLinePath);
            PathMeasure pathMeasure = new PathMeasure(firstLinePath, false);
        }
        if (showSecondLine) {
            buildCurve(secondLineValues, secondLinePath);
            PathMeasure pathMeasure = new PathMeasure(secondLinePath, false);
        }
    }

    /**
     * Replaces the X labels with the string array for the current mode; mode 3 or any other value
     * leaves the list empty, so drawXLabels draws nothing.
     */
    private void loadLabels() {
        labels.clear();
        switch (mode) {
            case 0:
                labels.addAll(Arrays.asList(this.getContext().getResources().getStringArray(R.array.chart_view_day)));
                break;
            case 1:
                labels.addAll(Arrays.asList(this.getContext().getResources().getStringArray(R.array.chart_view_week)));
                break;
            case 2:
                labels.addAll(Arrays.asList(this.getContext().getResources().getStringArray(R.array.chart_view_month)));
                break;
        }
    }

    /**
     * Takes each setting from the styled attributes by index, falling back to the dp defaults
     * shown converted to pixels. Dimensions stored in int fields are truncated by the cast.
     * showValueLabels is forced on instead of being read.
     */
    private void readAttributes() {

        showValueLabels = true;//是否展示在线个数标签
        mode = attributes.getInteger(16, 0);
        topPadding = attributes.getDimension(14, DensityUtils.dpToPx(getContext(), 10));
        bottomPadding = attributes.getDimension(11, DensityUtils.dpToPx(getContext(), 10));
        leftPadding = attributes.getDimension(12, DensityUtils.dpToPx(getContext(), 10));
        rightPadding = attributes.getDimension(13, DensityUtils.dpToPx(getContext(), 10));
        labelTextSize = attributes.getDimension(38, DensityUtils.dpToPx(getContext(), 10));
        xLabelTextSize = attributes.getDimension(33, DensityUtils.dpToPx(getContext(), 10));
        axisWidth = (int) attributes.getDimension(37, DensityUtils.dpToPx(getContext(), 2));
        strokeWidth = (int) attributes.getDimension(10, DensityUtils.dpToPx(getContext(), 1));
        attributes.getDimension(2, DensityUtils.dpToPx(getContext(), 5));
        barWidth = (int) attributes.getDimension(7, DensityUtils.dpToPx(getContext(), 4));
        barCornerRadius = (int) attributes.getDimension(6, DensityUtils.dpToPx(getContext(), 50));
        dotRadius = (int) attributes.getDimension(1, DensityUtils.dpToPx(getContext(), 2.5f));
        pointWidth = attributes.getDimension(5, DensityUtils.dpToPx(getContext(), 5));
        pointHeight = attributes.getDimension(4, DensityUtils.dpToPx(getContext(), 5));
        labelMargin = attributes.getDimension(15, DensityUtils.dpToPx(getContext(), 15));
        yLabelCount = attributes.getInt(40, 2);
        axisColor = attributes.getColor(36, getResources().getColor(R.color.color_888888));//坐标轴的颜色
        int barStrokeColor = attributes.getColor(9, getResources().getColor(R.color.color_888888));
        firstLineColor = attributes.getColor(3, getResources().getColor(R.color.color_FB5AFF));
        secondLineColor = attributes.getColor(19, getResources().getColor(R.color.color_FB5AFF));
        barColor = attributes.getColor(17, getResources().getColor(R.color.color_FB5AFF));
        barBackgroundColor = attributes.getColor(18, getResources().getColor(R.color.color_F1F3F8));
       labelColor = attributes.getColor(34, getResources().getColor(R.color.color_888888));
        gridColor = attributes.getColor(34, getResources().getColor(R.color.color_888888));
        showFirstLine = attributes.getBoolean(20, false);//是否显示第一条曲线
        showSecondLine = attributes.getBoolean(26, false);//是否显示第二条曲线
        showHistogram = attributes.getBoolean(21, false);//是否显示柱状图
        showBarBackground = attributes.getBoolean(23, false);//是否显示bar的背景
        showBaseline = attributes.getBoolean(28, false);//是否显示基准线,即Y轴方向上最多执行值
        attributes.getBoolean(30, false);
        attributes.getBoolean(24, false);
        showXLabels = attributes.getBoolean(27, false);//是否展示X轴标签值
        showYLabelsLeft = attributes.getBoolean(29, false);//是否展示Y轴标签值
        showYLabelsRight = attributes.getBoolean(31, false);//是否展示Y轴标签值
        showPoints = attributes.getBoolean(22, false);
        straightLines = attributes.getBoolean(8, false);//是否画直线
        showDots = attributes.getBoolean(25, false);//曲线上是否显示小点
        showGridDiagonals = attributes.getBoolean(32, false);//网格里是否显示补充线
        backgroundColor = attributes.getColor(0, ContextCompat.getColor(getContext(), R.color.color_write));//背景色
        // A fixed 5 dp gap, not an attribute, used between the plot, the point markers and the X
        // labels.
        labelOffset = DensityUtils.dpToPx(getContext(), 5);
    }


    /**
     * 刷新曲线
     */
    public void refresh() {
        // Uses the layout values from the last computeLayout; before the first layout pass these
        // are still zero.
        buildPaths();
        invalidate();
    }


    public void computeLayout() {
        // originX moves right by labelMargin only when the left Y labels need room.
        originX = leftPadding + (showYLabelsLeft ? labelMargin : 0);
        // Example: height 400, bottomPadding 20, pointHeight 10, labelOffset 10, both flags on:
        // 400 - 20 - (10 + 10) - (20 / 2 + 10) = 340.
        originY = getHeight() - bottomPadding - (showPoints ? (pointHeight + labelOffset) : 0) - (showXLabels ? (bottomPadding / 2f + labelOffset) : 0);
        chartWidth = getWidth() - leftPadding - rightPadding - (showYLabelsLeft ? labelMargin : 0) - (showYLabelsRight ? labelMargin : 0);
        chartHeight = getHeight() - topPadding - bottomPadding - (showPoints ? pointHeight-labelOffset : 0) - (showXLabels ? (bottomPadding / 2f + labelOffset) : 0);
        switch (mode) {
            case 0:
                // Mode 0 maps minutes: a chartWidth of 720 px gives 720 / 1440 = 0.5 px per
                // minute, so time 600 sits 300 px right of originX.
                pixelsPerUnit = chartWidth / maxTime;//1440分钟 X轴一格的的距离
                break;
            case 1:
                // Dividing by 6 spreads seven daily points, times 0 to 6, so the last one lands on
                // the right edge.
                pixelsPerUnit = chartWidth / 6f; //7天一周
                break;
            case 2:
                // Times 0 to 30 span the width, giving 31 positions.
                pixelsPerUnit = chartWidth / 30f;//30天
                break;
            case 3:
                // CUSTOM MODE
                pixelsPerUnit = firstLineValues.size() == 0 ? 0 : chartWidth / (float) firstLineValues.size();
                break;
        }
    }

    /**
     * 绘图
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cacheCanvas = canvas;
        // Layers are painted in this order, and later ones cover earlier ones: background,
        // baseline, X labels, grid, dots, bars, then lines and value labels on top.
        cacheCanvas.drawColor(backgroundColor);
        if (showBaseline) {
            drawBaseline(cacheCanvas);
        }
        if (showXLabels) {
            drawXLabels(cacheCanvas);
        }
        if (showYLabelsLeft || showYLabelsRight) {
            drawGrid(cacheCanvas);
        }
        if (showDots) {
            drawFirstDots(cacheCanvas, firstLineValues);
            drawSecondDots(cacheCanvas, secondLineValues);
        }
        // Bars are read straight from histogramValues at draw time, so any redraw picks up new bar
        // data.
        if (histogramValues.size() > 0 && showHistogram) {
            drawBars(cacheCanvas, histogramValues);
        }
        if (showFirstLine) {
            // firstLinePath exists only after buildPaths ran with this flag on; onLayout runs
            // buildPaths before the first draw.
            cacheCanvas.drawPath(firstLinePath, firstLinePaint);
        }
        if (showSecondLine) {
            cacheCanvas.drawPath(secondLinePath, secondLinePaint);
        }
        if (showValueLabels) {
            // Value labels come from the first line's data only.
            drawValueLabels(cacheCanvas, firstLineValues);
        }
        Paint cachePaint = new Paint();
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, cachePaint);
        }
    }

    /**
     * 画控件领域的所有元素的位置和大小
     *
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout comes before building paths because valueToX and valueToY read originX, originY,
        // chartHeight and pixelsPerUnit, which are set here.
        computeLayout();
        buildPaths(); //画线
        // The bitmap matches the current view size and is recreated on every layout pass that has
        // a non-zero width and height.
        if (getWidth() > 0 && getHeight() > 0) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas();
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    /**
     * 设置第一条线数据
     *
     * @param firstLineValues
     */
    public void setFirstLineValue(List<ValueBean> firstLineValues) {
        // Null or empty input leaves the list empty; nothing is redrawn here, so callers follow up
        // with refresh to rebuild the line paths.
        this.firstLineValues.clear();
        if (firstLineValues != null && firstLineValues.size() > 0) {
            this.firstLineValues.addAll(firstLineValues);
        }
    }

    /**
     * 设置柱形图数据
     *
     * @param histogramValues
     */
    public void setHistogramData(List<ValueBean> histogramValues) {
        this.histogramValues.clear();
        // Null or empty input clears the bars.
        if (histogramValues != null && histogramValues.size() > 0) {
            this.histogramValues.addAll(histogramValues);
        }
    }

    /**
     * 设置第二条线数据
     *
     * @param secondLineValues
     */
    public void setSecondLineValue(List<ValueBean> secondLineValues) {
        this.secondLineValues.clear();
        if (secondLineValues != null && secondLineValues.size() > 0) {
            this.secondLineValues.addAll(secondLineValues);
        }
    }

    /**
     * 设置Y轴最大值
     */
    public void setMaxValue(float maxValue) {
        // Every Y mapping and bar height divides by this value, so it needs to be above zero
        // before drawing; values larger than it are placed above the top of the plot.
        this.maxValue =maxValue;
    }

    /**
     * Reloads labels and scale and redraws, but the line paths keep their old scale until refresh
     * or the next layout pass rebuilds them.
     */
    public void setMode(int i) {
        this.mode = i;
        loadLabels();
        computeLayout();
        invalidate();
    }


    /**
     * 绘制网格线
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Example: yLabelCount 2, maxValue 100, chartHeight 300, originY 340 gives rowHeight 150,
        // with lines at y 190 and 40 labelled 50 and 100; the row at the baseline itself is not
        // drawn here.
        float rowHeight = chartHeight / yLabelCount;
        Path gridPath = new Path();
        // Dash pattern is 3 px on, 3 px off, starting with a phase of 1.
        DashPathEffect e = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        for (int i = 1; i <= yLabelCount; i++) { //横线
            if (showYLabelsLeft) {
                if (i==1){
                    // The +10 shifts the text baseline down toward the line, and textPaint centres
                    // the label on leftPadding; left labels go through HexUtils.formatFloat with
                    // 1, while the right labels below are truncated to int.
                    canvas.drawText(HexUtils.formatFloat(1, (maxValue * i / (float) yLabelCount) * 1.0f), leftPadding, originY - rowHeight * i + 10, textPaint);
                }else {
                    canvas.drawText(HexUtils.formatFloat(1, (maxValue * i / (float) yLabelCount) * 1.0f), leftPadding, originY - rowHeight * i + 10, textPaint);

                }
            }
            if (showYLabelsRight) {
                canvas.drawText(String.valueOf((int) (maxValue * i / (float) yLabelCount)), originX + chartWidth + labelMargin, originY - rowHeight * i + 10, textPaint);
            }
            gridPath.moveTo(originX, originY - rowHeight * i);
            gridPath.lineTo(originX + chartWidth, originY - rowHeight * i);
            gridPaint.setPathEffect(e);
            // gridPath keeps every earlier row, so each pass strokes all rows drawn so far again.
            canvas.drawPath(gridPath, gridPaint);
        }
        if (showGridDiagonals) {//补充的竖线
            Path p = new Path();
            // Three vertical dashed lines split the width into quarters, running from the baseline
            // up to the view's top edge at y = 0 rather than to the plot's top.
            for (int i = 1; i < 4; i++) {
                p.moveTo(originX + (chartWidth / 4f) * i, originY);
                p.lineTo(originX + (chartWidth / 4f) * i, 0);
                gridPaint.setPathEffect(e);
                canvas.drawPath(p, gridPaint);
            }
        }
    }


    /**
     * 绘制x轴的刻度
     *
     * @param canvas
     */
    private void drawXLabels(Canvas canvas) {
        Paint labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(labelColor);
        labelPaint.setDither(true);
        labelPaint.setTextSize(xLabelTextSize);
        // The first and last labels are pinned to the plot's left and right edges, and the rest
        // are placed by mode, all in one row bottomPadding / 2 + labelOffset below the baseline.
        for (int i = 0; i < labels.size(); i++) {
            if (i == 0) {
                canvas.drawText(labels.get(i), originX, originY + bottomPadding / 2f + labelOffset, labelPaint);
            } else if (i == labels.size() - 1) {
                canvas.drawText(labels.get(i), chartWidth + originX, originY + bottomPadding / 2f + labelOffset, labelPaint);
            } else {
                switch (mode) {
                    case 0:
                        // Mode 0 puts label i at i * 60 * 6 minutes, one every six hours: i = 2
                        // gives 720 minutes, the centre of a 1440-minute axis.
                        canvas.drawText(labels.get(i), originX + i * pixelsPerUnit * (mXUnit) * 6, originY + bottomPadding / 2f + labelOffset, labelPaint);
                        break;
                    case 2:
                        // Mode 2 spaces labels six days apart, so i = 3 lands at day 18.
                        canvas.drawText(labels.get(i), originX + i * pixelsPerUnit * 6, originY + bottomPadding / 2f + labelOffset, labelPaint);
                        break;
                    default:
                        // Other modes, week included, put label i at unit i.
                        canvas.drawText(labels.get(i), originX + i * pixelsPerUnit, originY + bottomPadding / 2f + labelOffset, labelPaint);
                        break;
                }
            }
        }
    }

    /**
     * 画第二条曲线的点
     *
     * @param canvas
     * @param values
     */
    private void drawSecondDots(Canvas canvas, List<ValueBean> values) {
        if (values != null && values.size() > 0) {
            // The loop starts at index 1, so the series' first value gets no dot.
            for (int i = 1; i < values.size(); ++i) {
                canvas.drawCircle(valueToX(values.get(i)), valueToY(values.get(i)), dotRadius, secondDotPaint);
            }
        }
    }

    /**
     * 画第一条曲线的点
     *
     * @param canvas
     * @param values
     */
    private void drawFirstDots(Canvas canvas, List<ValueBean> values) {
        if (values != null && values.size() > 0) {
            for (int i = 1; i < values.size(); ++i) {
                canvas.drawCircle(valueToX(values.get(i)), valueToY(values.get(i)), dotRadius, firstDotPaint);
            }
        }
    }


    /**
     * Starts at the first point and adds one segment toward each following point. A single value
     * leaves the path empty, because both the moveTo and each segment are only added when a next
     * point exists.
     */
    private void buildCurve(List<ValueBean> values, Path path) {
        path.reset();
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); ++i) {
                ValueBean value = values.get(i);
                float valueX = valueToX(value);
                float valueY = valueToY(value);
                if (i != values.size() - 1) {
                    ValueBean secondValue = values.get(i + 1);
                    float baseX = 0;
                    float secondValueX = valueToX(secondValue);
                    float secondValueY = valueToY(secondValue);
                    baseX = (valueX + secondValueX) / 2f;
                    if (i == 0) {
                        path.moveTo(valueX, valueY);
                    }
                    if (straightLines) {
                        path.lineTo(secondValueX, secondValueY);
                    } else {
                        // Both control points share the midpoint x, so the curve leaves and enters
                        // each point horizontally: from (0,100) to (100,50) the controls are
                        // (50,100) and (50,50).
                        path.cubicTo(baseX, valueY, baseX, secondValueY, secondValueX, secondValueY);
                    }
                }
            }
        }
    }

    private float valueToY(ValueBean value) {
        // Example: value 50, maxValue 100, chartHeight 300, originY 340 gives 340 - 0.5 * 300 =
        // 190; larger values give smaller y because canvas y grows downward.
        return originY - (value.getValue() * 1.0f / maxValue) * chartHeight;
    }

    private float valueToX(ValueBean value) {
        // time is in the current mode's units (minutes, days or steps) and is scaled by
        // pixelsPerUnit.
        return originX + (value.getTime()) * pixelsPerUnit;
    }


    /**
     * 画各点的数值标签
     *
     * @param canvas
     * @param values
     */
    private void drawValueLabels(Canvas canvas, List<ValueBean> values) {
        if (values != null && values.size() > 0) {
            // Each pass labels the next point, so labels cover indices 1 to the end and the first
            // value gets none; %f prints six decimals, so 12.5 shows as 12.500000, drawn with the
            // red stroke valuePaint at the point itself.
            for (int i = 0; i < values.size(); i++) {
                ValueBean value = values.get(i);
                float valueX = valueToX(value);
                float valueY = valueToY(value);
                if (i != values.size() - 1) {
                    ValueBean nextValue = values.get(i + 1);
                    float nextValueX = valueToX(nextValue);
                    float nextValueY = valueToY(nextValue);
                    canvas.drawText(String.format("%f", nextValue.getValue()), nextValueX, nextValueY, valuePaint);
                }
            }
        }
    }

    /**
     * 画基准线
     *
     * @param canvas
     */
    private void drawBaseline(Canvas canvas) {
        // A new paint is built on each draw, and the line spans the plot width along originY.
        Paint baselinePaint = new Paint();
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setAntiAlias(true);
        baselinePaint.setDither(true);
        baselinePaint.setStrokeWidth(axisWidth);
        baselinePaint.setColor(axisColor);
        canvas.drawLine(originX, originY, originX + chartWidth, originY, baselinePaint);
    }


    /**
     * 绘制柱状图
     *
     * @param canvas
     */
    private void drawBars(Canvas canvas, List<ValueBean> values) {
        for (int i = 0; i < values.size(); i++) {
            //用来判断是否是连接点
            if (values.get(i).getValue() > 0 && showPoints) {
                //绘制圆角矩形
                RectF rectF = new RectF(valueToX(values.get(i)) - pointWidth / 2f, originY + pointHeight, valueToX(values.get(i)) - pointWidth / 2f + pointWidth, originY + pointHeight + labelOffset);
                canvas.drawRoundRect(rectF, barCornerRadius, barCornerRadius, barPaint);
            }
            //绘制背景条
            if (showBarBackground) {
                // barWidth / 2 is integer division, so an odd width of 5 px gives an offset of 2
                // and the bar spans x - 2 to x + 3; the background strip runs from the view's top
                // down to the baseline.
                RectF rectF = new RectF(valueToX(values.get(i)) - barWidth / 2, 0, valueToX(values.get(i)) - barWidth / 2 + barWidth, originY);
                canvas.drawRoundRect(rectF, barCornerRadius, barCornerRadius, barBackgroundPaint);
            }
            // Height is value / maxValue * chartHeight * barScale: value 30, maxValue 100,
            // chartHeight 300 and barScale 1 give 90 px, so the top edge is originY - 90.
            RectF rectF = new RectF(valueToX(values.get(i)) - barWidth / 2, originY - (values.get(i).getValue()) / maxValue * chartHeight * barScale, valueToX(values.get(i)) - barWidth / 2 + barWidth, originY);
            canvas.drawRoundRect(rectF, barCornerRadius, barCornerRadius, barPaint);
        }
    }

    /**
     * time is the X position in the current mode's units (minutes in mode 0, day index in modes 1
     * and 2, step index in mode 3), and value is placed on the Y axis against maxValue.
     */
    public static class ValueBean{
        private float value;
        private int time;

        public void setValue(float value) {
            this.value = value;
        }

        public int getTime() {
            return time;
        }

        @Override
        public String toString() {
            // Prints the value field under the name "data".
            return "ValueBean{" +
                    "data=" + value +
                    ", time=" + time +
                    '}';
        }

        public float getValue() {
            return value;
        }

        public void setTime(int time) {
            this.time = time;
        }

    }

}
