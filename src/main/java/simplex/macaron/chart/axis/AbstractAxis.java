/*
 * Base of the chart axes: holds the value range, the position code, visibility flags, tick, grid
 * and line switches, label insets and three Paints. setRange always keeps upper at least lower,
 * and subclasses turn that range into screen coordinates through valueToCoordinate and valueAt and
 * report their room across through getSize. drawAxis draws only the line and labels; ticks and the
 * grid are drawn by their own methods. beginMeasure and endMeasure must be called as a pair, as
 * visibility changed between them is put back at the end.
 */
package simplex.macaron.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import simplex.macaron.chart.PlotElementMarker;

/**
 * チャートの軸の基底クラスです。範囲・表示設定・線やラベルのスタイルを持ち、
 * 値と画面座標の変換、軸線・目盛り・ラベル・グリッドの描画を行います。<br>
 * 範囲は [上端, 下端] の順に持ちます。位置は 1 が左(下)、2 が右(上)です。
 */
public abstract class AbstractAxis implements PlotElementMarker {

    /**
     * Only GONE changes what this class does: it zeroes the axis's width and height and hides the
     * labels, while INVISIBLE is handled like VISIBLE by those methods.
     */
    public enum Visibility {
        VISIBLE,
        INVISIBLE,
        GONE
    }

    /**
     * Position codes; subclasses read them to choose the side, e.g. RangeAxis draws a left axis at
     * the area's right edge.
     */
    public static final short POSITION_LEFT = 1;
    public static final short POSITION_RIGHT = 2;

    /**
     * The defaults give the range [0, 1]; setRange keeps upper at least lower from then on.
     */
    protected double upper = 1.0;
    protected double lower = 0.0;
    protected short position = POSITION_RIGHT;
    protected Visibility visibility = Visibility.VISIBLE;
    protected Visibility tickLabelVisibility = Visibility.VISIBLE;
    protected boolean ticksVisible = true;
    protected boolean gridVisible = true;
    protected boolean lineVisible = true;
    /**
     * Length of a tick mark in pixels; subclasses add it into their size and label offsets.
     */
    protected float tickMarkLength = 4.0F;
    /** Insets around the tick labels: left, top, right, bottom. */
    protected float[] insets = new float[] { 4.0F, 2.0F, 4.0F, 2.0F };

    /**
     * The line and grid paints stroke; only the label paint antialiases, for text.
     */
    protected final Paint linePaint = new Paint();
    protected final Paint gridPaint = new Paint();
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only setLabelTextColor keeps this in step with labelPaint; setTickLabelTextColor changes the
     * paint alone.
     */
    protected int labelTextColor = Color.WHITE;

    /** Saved visibility while a combined plot measures this axis. */
    private Visibility measuredVisibility;

    protected AbstractAxis() {
        // Defaults: a gray 1 px axis line, a dark gray 1 px grid and white 20 px labels.
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.0F);
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0F);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(20.0F);
    }

    // ---------------------------------------------------------------- range and mapping

    /** The range as [upper, lower]. */
    public double[] getRange() {
        // A new array on each call, so writing into it does not change the range.
        return new double[] { upper, lower };
    }

    /** Sets the range; the larger value becomes the upper end. */
    public void setRange(double end1, double end2) {
        // Argument order does not matter: setRange(0, 10) and setRange(10, 0) both give upper 10
        // and lower 0.
        this.upper = Math.max(end1, end2);
        this.lower = Math.min(end1, end2);
    }

    /** The screen coordinate of a value within area (X for a horizontal axis, Y for a vertical). */
    public abstract float valueToCoordinate(double value, RectF area);

    /** The value at a screen coordinate within area; the inverse of valueToCoordinate. */
    public abstract double valueAt(float coordinate, RectF area);

    public float toPixel(double value, RectF area) {
        // Same result as valueToCoordinate.
        return valueToCoordinate(value, area);
    }

    // ---------------------------------------------------------------- drawing

    public abstract void drawTicks(Canvas canvas, RectF area);

    public abstract void drawLabels(Canvas canvas, RectF area);

    public abstract void drawGrid(Canvas canvas, RectF area);

    public abstract void drawAxisLine(Canvas canvas, RectF area);

    public void drawAxis(Canvas canvas, RectF area) {
        // Ticks and the grid are not drawn here; drawTicks and drawGrid need their own calls.
        if (lineVisible) drawAxisLine(canvas, area);
        if (isLabelVisible()) drawLabels(canvas, area);
    }

    // ---------------------------------------------------------------- measuring

    /** The room the axis takes across (width of a vertical axis, height of a horizontal one). */
    public abstract float getSize();

    public float getAxisWidth() {
        // GONE takes no room; VISIBLE and INVISIBLE both take getSize().
        return visibility == Visibility.GONE ? 0 : getSize();
    }

    public float getAxisHeight() {
        // Same value as getAxisWidth: getSize already measures across the axis, so one formula
        // serves either direction.
        return visibility == Visibility.GONE ? 0 : getSize();
    }

    public float getTotalWidth() {
        // The left and right insets are added even for a GONE axis, e.g. 0 + 4 + 4 = 8 with the
        // default insets.
        return getAxisWidth() + insets[0] + insets[2];
    }

    public void beginMeasure() {
        // The visibility saved here is put back by endMeasure, so any change made in between is
        // undone.
        measuredVisibility = visibility;
    }

    public void endMeasure() {
        // Without an earlier beginMeasure nothing changes, and clearing the saved value makes a
        // second call do nothing.
        if (measuredVisibility != null) {
            visibility = measuredVisibility;
            measuredVisibility = null;
        }
    }

    // ---------------------------------------------------------------- style

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }

    public Visibility getVisibility() { return visibility; }

    public void setVisibility(Visibility visibility) { this.visibility = visibility; }

    public void setTickLabelVisibility(Visibility visibility) { this.tickLabelVisibility = visibility; }

    public boolean isLabelVisible() {
        // Both flags count: labels show only when the axis is not GONE and its tick labels are
        // VISIBLE, so INVISIBLE tick labels hide them too.
        return visibility != Visibility.GONE && tickLabelVisibility == Visibility.VISIBLE;
    }

    public boolean isTicksVisible() { return ticksVisible; }

    /**
     * isTicksVisible, setTicksVisible and setTickMarkVisible all share this one flag.
     */
    public boolean isTickVisible() { return ticksVisible; }

    public void setTicksVisible(boolean visible) { this.ticksVisible = visible; }

    public void setTickMarkVisible(boolean visible) { this.ticksVisible = visible; }

    public void setTickMarkLength(float length) { this.tickMarkLength = length; }

    public boolean isGridVisible() { return gridVisible; }

    public void setGridVisible(boolean visible) { this.gridVisible = visible; }

    /**
     * Same flag as setGridVisible and isGridVisible.
     */
    public void setGridLineVisible(boolean visible) { this.gridVisible = visible; }

    public void setGridLineColor(int color) { gridPaint.setColor(color); }

    public void setGridLineDashed(boolean dashed) {
        // Dashes of 4 px drawn and 4 px skipped; null removes the effect, so the grid is solid
        // again.
        gridPaint.setPathEffect(dashed ? new DashPathEffect(new float[] { 4.0F, 4.0F }, 0) : null);
    }

    public void setLineVisible(boolean visible) { this.lineVisible = visible; }

    public void setLineEnabled(boolean enabled) { setLineVisible(enabled); }

    public void setLabelEnabled(boolean enabled) {
        // Disabling sets GONE rather than INVISIBLE; either way isLabelVisible becomes false.
        setTickLabelVisibility(enabled ? Visibility.VISIBLE : Visibility.GONE);
    }

    public void setLineWidth(float width) { linePaint.setStrokeWidth(width); }

    public void setLineColor(int color) { linePaint.setColor(color); }

    public int getColor() { return linePaint.getColor(); }

    /**
     * Sets both the stored color and the paint, unlike setTickLabelTextColor.
     */
    public void setLabelTextColor(int color) { this.labelTextColor = color; labelPaint.setColor(color); }

    public void setTickLabelTextColor(int color) { labelPaint.setColor(color); }

    public int getLabelColor() { return labelPaint.getColor(); }

    public void setTickLabelTextSize(float size) { labelPaint.setTextSize(size); }

    public void setLabelTextSize(float size) { labelPaint.setTextSize(size); }

    public float getTextSize() { return labelPaint.getTextSize(); }

    public float getLabelTextSize() { return labelPaint.getTextSize(); }

    public Typeface getTypeface() { return labelPaint.getTypeface(); }

    public Typeface getLabelTypeface() { return labelPaint.getTypeface(); }

    public void setTypeface(Typeface typeface) { labelPaint.setTypeface(typeface); }

    public void setInsets(float left, float top, float right, float bottom) {
        // A new array replaces the old one, so copies taken earlier keep the old values.
        this.insets = new float[] { left, top, right, bottom };
    }

    /** Margins around the labels: left, top, right, bottom. */
    public float[] getMargins() { return insets.clone(); }

    /**
     * getMargins, getPadding and getTickLabelPadding each return a separate copy of the same
     * insets.
     */
    public float[] getPadding() { return insets.clone(); }

    public float[] getTickLabelPadding() { return insets.clone(); }

    /** Label side: the same codes as the position. */
    public short getLabelPosition() { return position; }

    /** Text alignment of labels: labels on a right axis start at its left edge, and so on. */
    public short getTextAlignment() { return position; }
}
