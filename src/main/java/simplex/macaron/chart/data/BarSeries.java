/*
 * Draws each present ValuePoint as a vertical bar between the zero line and its value, coloured by
 * sign, at dataset position local index + offset. Values arrive through addItems, which places
 * them by date via insertItems, or through setItems, which replaces the list as given. The range
 * queries either turn X values into local indices with toIndexRange or use the visible window,
 * then scan with maxItem or minItem. The InRange variants keep 0 inside the reported bounds.
 */
package simplex.macaron.chart.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.visitor.SeriesMarker;
import simplex.macaron.chart.util.AxisMapper;

/**
 * データセット上の値の高さを棒グラフで描画します。
 *
 */
public final class BarSeries extends AbstractItemSeries {

    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Fraction of one X unit a bar covers; draw multiplies it by the mapper's pixels per unit.
     */
    private float barWidth = 0.8f;

    /**
     * Used for values of 0 and above; negativeColor is used below zero.
     */
    private int positiveColor = Color.RED;

    private int negativeColor = Color.CYAN;

    /**
     * インスタンスを生成します。
     *
     * @param name
     *          系列の名前
     */
    public BarSeries(String name) {
        super(name);
    }

    @Override protected void onRangeChanged(int startIndex, int endIndex) {
        // Do nothing.
    }

    public void addItems(Date startDate, List<ValuePoint> values) {
        insertItems(startDate, values);
    }

    /**
     * データ要素を設定します。<br>
     * 既存のデータ要素はすべて削除されます。
     * <p>
     * {@link #addItems(Date, List) addItems} を使用すると、連続した時間のデータを自動的に扱うことが出来ます。
     * </p>
     *
     * @param values
     *          データ要素の配列
     */
    public void setItems(List<ValuePoint> values) {
        if (values == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'item'");
        }

        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == null) {
                throw new IllegalArgumentException("Null is not permitted. '[ " + i + " ]'");
            }
        }
        items.clear();
        // Unlike addItems, this leaves offset and firstDate as they were and sends no change
        // notification, so local index i still maps to dataset position i + offset.
        items.addAll(values);
    }


    /**
     * 棒の幅を設定します。
     *
     * @param width
     * 		棒の幅
     */
    public void setBarWidth(float width) {
        // Zero is accepted, and draw still widens any bar to at least one pixel.
        if (width < 0) {
            throw new IllegalArgumentException("' width < 0 ' is not permitted.");
        }

        if (Float.isNaN(width)) {
            throw new IllegalArgumentException("'NaN' is not permitted. : 'width'");
        }

        barWidth = width;
    }


    /**
     * 負の値を表すバーの色を設定します。
     *
     * @param color 色
     */
    public void setNegativeColor(int color) {
        this.negativeColor = color;
    }

    public void setPositiveColor(int color) {
        this.positiveColor = color;
    }

    @Override public void draw(Canvas canvas, RectF chartArea,
            double minX, double maxX, double minY, double maxY) {

        if (!canDraw(canvas, chartArea, minX, maxX, minY, maxY)) { return; }

        final List<IndexedItem> chipItems = getVisibleItems(minX, maxX);
        if (chipItems.size() == 0) { return; }

        canvas.save();
        canvas.clipRect(chartArea);

        final int count = chipItems.size();

        RectF barArea = new RectF();

        AxisMapper transform = new AxisMapper(chartArea, minX, maxX, minY, maxY);

        // Example: 10 pixels per unit and width 0.8 give an 8 pixel bar and a half-width of 4, so
        // the bar spans x-4 to x+4. The local offset is that half-width, while this.offset below
        // is the series' index offset.
        float barPixelsWidth = (float) Math.max(Math.floor(transform.pixelsPerUnit * barWidth), 1);
        float offset = (float) Math.floor(barPixelsWidth / 2f);

        float zeroPixels = transform.toPixelY(0.0);

        for (int i = 0; i < count; i++) {
            IndexedItem item = chipItems.get(i);
            ValuePoint barItem = (ValuePoint) item.item;
            // IndexedItem holds a local index, so the field offset turns it back into a dataset
            // position.
            float x = transform.toPixelX(item.index + this.offset);

            float top, bottom;

            // Zero counts as positive and produces a zero-height bar.
            if (barItem.value >= 0.0) {
                barPaint.setColor(positiveColor);
                top = transform.toPixelY(barItem.value);
                bottom = zeroPixels;
            } else {
                barPaint.setColor(negativeColor);
                top = zeroPixels;
                bottom = transform.toPixelY(barItem.value);
            }

            // Both horizontal edges start at the centre x; left then moves back by the half-width
            // and right is placed one full bar width after it.
            barArea.set(x, top, x, bottom);
            barArea.left -= offset;
            barArea.right = barArea.left + barPixelsWidth;

            // Alpha is scaled by opacity for this one call and restored, so repeated draws do not
            // compound the fade.
            int previousAlpha = barPaint.getAlpha();
            barPaint.setAlpha((int) (previousAlpha * opacity));
            canvas.drawRect(barArea, barPaint);
            barPaint.setAlpha(previousAlpha);

        }

        // Markers are issued after all bars, while the chart-area clip is still in effect.
        if (highlightSupport != null) {
            drawExtras(chipItems, transform);
        }

        canvas.restore();
    }

    private void drawExtras(List<IndexedItem> items, AxisMapper transform) {
        float[] points = new float[4];

        SeriesMarker marker = new SeriesMarker();

        for (int i = 0, count = items.size(); i < count; i++) {
            IndexedItem item = items.get(i);
            ValuePoint barItem = (ValuePoint) item.item;

            points[0] = transform.toPixelX(item.index);
            points[1] = transform.toPixelY(barItem.value);
            points[2] = points[0];
            points[3] = 0f;

            Date date = dataset.getItem(item.index + offset).date;
            float top = points[1];
            float bottom = points[3];

            // mark is called once per visible bar, each time with the same marker instance.
            highlightSupport.mark(marker);
        }
    }

    /**
     * Returns offset - 1 when there are no items.
     */
    @Override public double getMaxX() {
        return items.size() - 1 + offset;
    }

    @Override public double getMaxValueInRange(double start, double end) {
        // Arguments become local indices and are clamped before toIndexRange rounds them.
        int[] indexRange = this.toIndexRange(Math.min(start - offset, items.size() - 1), Math.max(end - offset,
                0.0));
        ValuePoint maxItem = maxItem(indexRange[0], indexRange[1]);

        if (maxItem == null) { return Double.NEGATIVE_INFINITY; }

        // A negative maximum reports 0 so the zero baseline stays in range; values -5 and -2 give
        // 0, not -2. With no present item the result is negative infinity.
        return (maxItem.value < 0.0) ? 0.0 : maxItem.value;
    }

    @Override public double getMaxValue() {
        int[] indexRange = getVisibleIndexRange();
        if (indexRange == null) { return Double.NEGATIVE_INFINITY; }

        ValuePoint maxItem = maxItem(indexRange[0], indexRange[1]);

        // Unlike getMaxValueInRange, the raw maximum is returned without clamping at zero.
        return maxItem == null ? Double.NEGATIVE_INFINITY : maxItem.value;
    }

    @Override
    public double getMinX() {
        // Dataset position of local index 0.
        return offset;
    }

    @Override
    public double getMinValueInRange(double start, double end) {
        int[] indexRange = this.toIndexRange(Math.min(start - offset, items.size() - 1), Math.max(end - offset,
                0.0));
        ValuePoint minItem = minItem(indexRange[0], indexRange[1]);

        if (minItem == null) { return Double.POSITIVE_INFINITY; }

        // A positive minimum reports 0, mirroring getMaxValueInRange; values 3 and 8 give 0.
        return (minItem.value > 0.0) ? 0.0 : minItem.value;
    }

    @Override
    public double getMinValue() {
        int[] indexRange = getVisibleIndexRange();
        if (indexRange == null) { return Double.POSITIVE_INFINITY; }

        ValuePoint minItem = minItem(indexRange[0], indexRange[1]);

        return minItem == null ? Double.POSITIVE_INFINITY : minItem.value;
    }

    private ValuePoint maxItem(int startIndex, int endIndex) {

        ValuePoint maxItem = null;

        // Loops from the second argument up to the first, matching the order of the range arrays.
        // The strict comparison keeps the lowest index among equal maxima.
        for (int i = endIndex; i <= startIndex; i++) {
            ValuePoint item = (ValuePoint) items.get(i);

            if (item.isMissing()) {
                continue;
            }

            if (maxItem == null || maxItem.value < item.value) {
                maxItem = item;
            }
        }

        return maxItem;
    }

    private ValuePoint minItem(int startIndex, int endIndex) {

        ValuePoint minItem = null;

        // Same order as maxItem; the strict comparison keeps the lowest index among equal minima.
        for (int i = endIndex; i <= startIndex; i++) {
            ValuePoint item = (ValuePoint) items.get(i);

            if (item.isMissing()) {
                continue;
            }

            if (minItem == null || minItem.value > item.value) {
                minItem = item;
            }
        }

        return minItem;
    }
}
