/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served from Maven Central.
 * Written from this project's callers; holds only the members they use.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view that draws its line data within the axes' ranges: X grid lines, axis line and labels, the
 * Y axes' grid lines, labels and limit lines, then the lines. Touch gestures are not handled.
 * It is a view group like the library's chart: views added to it (a loading view, an overlay) cover
 * the whole chart and draw over it.
 */
public class LineChart extends ViewGroup implements LineDataProvider {
    protected LineData mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Description mDescription;
    protected Legend mLegend;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected LineChartRenderer mRenderer;

    private String mNoDataText = "No chart data available.";
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    /** left, top, right, bottom in pixels, or null for the default offsets. */
    private float[] mCustomViewPortOffsets;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        setWillNotDraw(false);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // As the library's chart: 50 dp unless the spec fixes the size (at most: the smaller).
        int size = (int) (50f * getResources().getDisplayMetrics().density);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, right - left, bottom - top);
    }

    /** Creates the components, transformers and renderers; replacing any made before. */
    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mDescription = new Description();
        mLegend = new Legend();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public boolean isDragEnabled() { return mDragEnabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    /** Fixes the content area's distances from the view's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = new float[] {left, top, right, bottom};
        applyViewPortOffsets();
        prepare();
        invalidate();
    }

    /** Sets the data and recomputes the ranges from it. */
    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() { return mData; }

    @Override
    public LineData getLineData() { return mData; }

    /** Removes the data; the chart then shows the no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Recomputes the axes' ranges and entries after the data changed. */
    public void notifyDataSetChanged() {
        prepare();
        invalidate();
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    @Override
    public float getLowestVisibleX() { return mXAxis.mAxisMinimum; }

    @Override
    public float getHighestVisibleX() { return mXAxis.mAxisMaximum; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        applyViewPortOffsets();
        prepare();
    }

    private void applyViewPortOffsets() {
        float[] o = mCustomViewPortOffsets;
        if (o == null) {
            // With no custom offsets, each side gets a fixed 10 dp. The library instead computes
            // the offsets from the axis label sizes and the legend.
            float d = 10f * getResources().getDisplayMetrics().density;
            o = new float[] {d, d, d, d};
        }
        mViewPortHandler.restrainViewPort(o[0], o[1], o[2], o[3]);
    }

    private void prepare() {
        if (mData == null || mData.getEntryCount() == 0) return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both Y axes take the data's exact minimum and maximum. The library's Y axis also adds
        // its top and bottom space percentages to that range, so ranges here come out tighter.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        float dx = mXAxis.getAxisRange();
        mLeftAxisTransformer.prepareMatrix(mXAxis.mAxisMinimum, dx, mAxisLeft.getAxisRange(), mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrix(mXAxis.mAxisMinimum, dx, mAxisRight.getAxisRange(), mAxisRight.mAxisMinimum);
        mXAxisRenderer.computeAxisValues(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        computeYAxisEntries(mAxisLeft);
        computeYAxisEntries(mAxisRight);
    }

    private static void computeYAxisEntries(YAxis axis) {
        int n = axis.getLabelCount();
        // The entries are spaced evenly across the exact range. For example, with a range of 0 to
        // 10 and 6 labels, the step is 2 and the entries are 0, 2, 4, 6, 8 and 10. The library
        // instead rounds the interval to a readable value.
        float step = axis.getAxisRange() / (n - 1);
        axis.mEntries = new float[n];
        for (int i = 0; i < n; i++) axis.mEntries[i] = axis.mAxisMinimum + step * i;
        axis.mEntryCount = n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        prepare();
        mXAxisRenderer.renderGridLines(canvas);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer.renderAxisLine(canvas);
        mRenderer.drawData(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        // The description and legend are never drawn here, unlike the library's chart, which
        // renders both over the data.
        mRenderer.drawExtras(canvas);
    }

    /** Grid lines, axis line, limit lines and labels of one Y axis, when it is enabled. */
    private void drawYAxis(Canvas c, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) return;
        boolean right = axis.getAxisDependency() == YAxis.AxisDependency.RIGHT;
        float[] pts = new float[axis.mEntryCount * 2];
        for (int i = 0; i < axis.mEntryCount; i++) pts[i * 2 + 1] = axis.mEntries[i];
        trans.pointValuesToPixel(pts);
        float left = mViewPortHandler.contentLeft();
        float rightEdge = mViewPortHandler.contentRight();
        if (axis.isDrawGridLinesEnabled()) {
            mLinePaint.setPathEffect(null);
            mLinePaint.setColor(axis.getGridColor());
            mLinePaint.setStrokeWidth(1f);
            for (int i = 1; i < pts.length; i += 2) c.drawLine(left, pts[i], rightEdge, pts[i], mLinePaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(axis.getAxisLineColor());
            mLinePaint.setStrokeWidth(axis.getAxisLineWidth());
            mLinePaint.setPathEffect(axis.getAxisLineDashPathEffect());
            float x = right ? rightEdge : left;
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
        }
        for (LimitLine line : axis.getLimitLines()) {
            float[] p = {0f, line.getLimit()};
            trans.pointValuesToPixel(p);
            mLinePaint.setColor(line.getLineColor());
            mLinePaint.setStrokeWidth(line.getLineWidth());
            mLinePaint.setPathEffect(line.getDashPathEffect());
            c.drawLine(left, p[1], rightEdge, p[1], mLinePaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextSize(axis.getTextSize());
            mTextPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float pad = 5f * getResources().getDisplayMetrics().density;
            float x = right ? rightEdge + pad : left - pad;
            for (int i = 0; i < axis.mEntryCount; i++) {
                c.drawText(axis.getFormattedLabel(i), x, pts[i * 2 + 1] + axis.getTextSize() / 3f, mTextPaint);
            }
        }
    }
}
