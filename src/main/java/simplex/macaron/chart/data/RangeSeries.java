/*
 * Draws two lines from ValuePair items, one through the first values and one through the second,
 * and fills the area between them. The fill uses one colour where first is at or above second and
 * another where it is below. draw gathers present items with getVisibleItems, turns each
 * consecutive pair into line segments for Canvas.drawLines, then builds fill polygons in
 * buildFillPaths. buildFillPaths splits the area wherever the lines cross, using intersect for the
 * crossing point and closeSegment to trace back along the second line. xShift moves the series
 * along X: it seeds the mapper's scroll offset and is subtracted when range queries turn X values
 * into local indices.
 */
package simplex.macaron.chart.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.visitor.SeriesLabel;
import simplex.macaron.chart.util.AxisMapper;

/**
 * 最小値〜最大値を描画します。
 *
 */
public final class RangeSeries extends AbstractItemSeries {

    private Paint linePaint;

    private Paint secondLinePaint;

    private Paint downFillPaint;

    private Paint upFillPaint;

    /**
     * Shift in X units. It widens the visible item range and moves getMinX, getMaxX and the range
     * queries.
     */
    private int xShift;

    /**
     * One closed fill polygon, plus whether it uses the up paint (first at or above second) or the
     * down paint.
     */
    private class FillPath {

        public Path path;

        public boolean aboveBaseline;
    }

    /**
     * Fill paths are rebuilt on every draw, so a range change needs no work here.
     */
    @Override protected void onRangeChanged(int startIndex, int endIndex) {
        // Do nothing.
    }

    /**
     * Four separate anti-aliased paints keep their default colour and width until the setters
     * change them.
     */
    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        upFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        xShift = 0;
    }

    /**
     * インスタンスを生成します。
     *
     * @param name
     *          系列の名前
     */
    public RangeSeries(String name) {
        super(name);

        initPaints();
    }

    protected AxisMapper createTransform(RectF chartArea,
            double minX, double maxX, double minY, double maxY) {
        AxisMapper xform = new AxisMapper(chartArea, minX, maxX, minY, maxY);
        // Every mapper starts from xShift; draw later adds offset to it for the fills.
        xform.setScrollOffsetX(xShift);
        return xform;
    }

    public void addItems(Date startDate, List<ValuePair> values) {
        insertItems(startDate, values);
    }

    public void setXShift(int xShift) {
        this.xShift = xShift;
    }

    /**
     * 第一値の線の色を設定します。
     *
     * @param color  色
     */
    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    /**
     * 第一値の線の幅を設定します。
     *
     * @param width  線の幅
     */
    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
    }

    /**
     * 第一値が第二値以上の区間の塗りつぶしの色を設定します。
     *
     * @param color  色
     */
    public void setUpFillColor(int color) {
        upFillPaint.setColor(color);
    }

    /**
     * 第二値の線の色を設定します。
     *
     * @param color  色
     */
    public void setSecondLineColor(int color) {
        secondLinePaint.setColor(color);
    }

    /**
     * 第二値の線の幅を設定します。
     *
     * @param width  線の幅
     */
    public void setSecondLineWidth(float width) {
        secondLinePaint.setStrokeWidth(width);
    }

    /**
     * 第一値が第二値を下回る区間の塗りつぶしの色を設定します。
     *
     * @param color  色
     */
    public void setDownFillColor(int color) {
        downFillPaint.setColor(color);
    }

    @Override public void draw(Canvas canvas, RectF chartArea,
            double minX, double maxX, double minY, double maxY) {

        if (!canDraw(canvas, chartArea, minX, maxX, minY, maxY)) { return; }

        final List<IndexedItem> chipItems = getVisibleItems(minX, maxX);

        if (chipItems.size() == 0) { return; }

        // One segment per consecutive pair, four floats each (x0, y0, x1, y1) as drawLines
        // expects. A single item gives empty arrays and no lines.
        final int count = (chipItems.size() - 1) * 4;

        float[] upperLine = new float[count];
        float[] lowerLine = new float[count];

        AxisMapper transform = createTransform(chartArea, minX, maxX, minY, maxY);

        // Compute the line segments.
        int j = 0;
        // j advances with i, so segment j joins item i to item i+1 even when missing local indices
        // lie between them.
        for (int i = 0, iterCount = chipItems.size() - 1; i < iterCount; i++, j++) {
            IndexedItem currentItem = chipItems.get(i);
            IndexedItem nextItem = chipItems.get(i + 1);

            ValuePair currentPair = (ValuePair) currentItem.item;
            ValuePair nextPair = (ValuePair) nextItem.item;

            // X values are dataset positions (local index + offset), mapped with xShift as the
            // scroll offset.
            setSegment(
                    transform,
                    upperLine, j,
                    currentItem.index + offset, nextItem.index + offset,
                    currentPair.first, nextPair.first);

            setSegment(
                    transform,
                    lowerLine, j,
                    currentItem.index + offset, nextItem.index + offset,
                    currentPair.second, nextPair.second);
        }

        // Labels read the segment arrays, so they must run after the loop above.
        if (highlightSupport != null) {
            drawLabels(chipItems, upperLine, lowerLine);
        }

        canvas.save();
        canvas.clipRect(chartArea);

        // buildFillPaths uses local indices without offset, so offset is added to the mapper's
        // scroll offset instead. The segments were computed before this because their X values
        // already include offset.
        transform.setScrollOffsetX(transform.getScrollOffsetX() + offset);

        // Fills are drawn before both lines so the lines stay on top.
        drawFills(canvas, chartArea, upperLine, buildFillPaths(chipItems, transform));

        // Draw the upper line.
        int previousUpperAlpha = linePaint.getAlpha();
        linePaint.setAlpha((int) (previousUpperAlpha * opacity));
        canvas.drawLines(upperLine, linePaint);
        linePaint.setAlpha(previousUpperAlpha);

        // Draw the lower line.
        int previousLowerAlpha = secondLinePaint.getAlpha();
        secondLinePaint.setAlpha((int) (previousLowerAlpha * opacity));
        canvas.drawLines(lowerLine, secondLinePaint);
        secondLinePaint.setAlpha(previousLowerAlpha);

        canvas.restore();
    }

    private List<FillPath> buildFillPaths(List<IndexedItem> items, AxisMapper tx) {
        // An empty list yields no paths; a single item yields none either, because the loop below
        // never runs.
        if (items.size() == 0) { return new ArrayList<>(); }

        ArrayList<FillPath> fillPaths = new ArrayList<>();

        int currentItemIndex = 0;

        final IndexedItem firstItem = items.get(currentItemIndex);
        final ValuePair firstPair = (ValuePair) firstItem.item;

        int segmentStartIndex = firstItem.index;

        FillPath currentFillPath = new FillPath();

        currentFillPath.path = new Path();
        // Each path runs forward along the first values; closeSegment closes it back along the
        // second values.
        currentFillPath.path.moveTo(tx.toPixelX(firstItem.index), tx.toPixelY(firstPair.first));

        // Only the first path estimates its side from the data with hasPositiveSegment; later
        // paths begin at a crossing, where the side is known.
        boolean segmentShouldBeEstimated = true;

        for (int i = 1, count = items.size(); i < count; i++) {
            IndexedItem previousItem = items.get(i - 1);
            IndexedItem currentItem = items.get(i);

            ValuePair previousPair = (ValuePair) previousItem.item;
            ValuePair currentPair = (ValuePair) currentItem.item;

            int currentItemIndexValue = currentItem.index;
            int previousItemIndexValue = previousItem.index;

            // Equal values count as above, matching the up fill.
            boolean previousAbove = previousPair.first >= previousPair.second;
            boolean currentAbove = currentPair.first >= currentPair.second;

            // 2直線の第一値・第二値の上下関係が交差する場合
            if (previousAbove != currentAbove) {

                // 第一線と第二線の交点を算出し、終端座標に使う
                final double[] end = intersect(currentItemIndexValue, previousItemIndexValue, previousPair,
                        currentPair);
                final double endIndex = end[0];
                final double endValue = end[1];

                // 直前までのfillpathを終端させる
                closeSegment(items, fillPaths, currentFillPath, segmentShouldBeEstimated, segmentStartIndex,
                        previousAbove, endIndex, endValue, tx);

                // 新しいfillパスを開始する
                currentFillPath = new FillPath();
                // The new path starts at the crossing point, which both lines share, and its
                // backtrace will stop at the current item.
                currentFillPath.path = new Path();
                currentFillPath.path.moveTo(tx.toPixelX(endIndex), tx.toPixelY(endValue));
                segmentStartIndex = currentItemIndexValue;
                segmentShouldBeEstimated = false;
            }

            // 現在のアイテムまでをfillpathに追加
            currentFillPath.path.lineTo(tx.toPixelX(currentItemIndexValue), tx.toPixelY(currentPair.first));

            // ループの最後の場合は、セグメントをクローズさせる
            if (i == items.size() - 1) {

                // The last path runs down to the last item's second value, then traces back to the
                // start of its segment.
                closeSegment(items, fillPaths, currentFillPath, segmentShouldBeEstimated, segmentStartIndex,
                        currentAbove, currentItemIndexValue, currentPair.second, tx);
            }
        }

        return fillPaths;
    }

    /**
     * Closes one fill path. It draws to the end point and records the side, then walks items back
     * from the last present item at or before floor(endX) to the item whose index is startIndex.
     * Each item's second value is added on the way, and close returns to the path's start point.
     */
    private void closeSegment(List<IndexedItem> items, List<FillPath> fills,
            FillPath fill, boolean shouldEstimateOrientation, int startIndex,
            boolean orientationValue, double endIndexValue, double endYValue,
            AxisMapper transform) {
        final double endX = endIndexValue;
        final double endY = endYValue;

        int currentItemIndex = 0;
        int startItemIndex = 0;

        // At a crossing, the end point is the intersection; for the final segment it is the last
        // item's second value.
        fill.path.lineTo(transform.toPixelX(endX), transform.toPixelY(endY));

        if (shouldEstimateOrientation) {
            // Example: a first path ending at a crossing at 4.3 scans local indices 4 down to its
            // start for a pair with first above second.
            fill.aboveBaseline = hasPositiveSegment((int) Math.floor(endX), startIndex);
        } else {
            fill.aboveBaseline = orientationValue;
        }

        for (int i = 0; i < items.size(); i++) {
            int findLastIndex = findLastValidIndex((int) Math.floor(endX));
            if (findLastIndex == items.get(i).index) {
                currentItemIndex = i;
            }
        }

        for (int i = 0; i < items.size(); i++) {
            int itemIndex = items.get(i).index;
            // If no item has index startIndex, position 0 is used and the backtrace runs to the
            // first visible item.
            if (startIndex == itemIndex) { startItemIndex = i; }
        }

        // The backward order keeps the outline continuous: forward over first values, then
        // backward over second values.
        for (int i = currentItemIndex; i >= startItemIndex; i--) {
            IndexedItem currentItem = items.get(i);

            ValuePair currentPair = (ValuePair) currentItem.item;

            fill.path.lineTo(transform.toPixelX(currentItem.index),
                    transform.toPixelY(currentPair.second));
        }

        fill.path.close();

        // セグメントをリストに追加
        fills.add(fill);
    }

    /**
     * 指定したインデックス以前で、最初に見つかる有効なデータ要素のインデックスを返します。
     *
     * @param endIndex
     * 		検索を始めるインデックス
     * @return 有効データのインデックス。見つからない場合は -1
     */
    private int findLastValidIndex(int endIndex) {

        int adjustedEndIndex = endIndex;
        while (adjustedEndIndex >= 0 && ((ValuePair) items.get(adjustedEndIndex)).isMissing()) {
            adjustedEndIndex--;
        }

        return adjustedEndIndex;
    }

    /**
     * Scans local indices from endIndex down to startIndex and returns true at the first present
     * pair with first strictly greater than second. Pairs with equal values never decide the
     * result, so an all-equal run gives false and the down fill. Throws when the list is empty.
     */
    private boolean hasPositiveSegment(int endIndex, int startIndex) {
        if (items.size() == 0) { throw new IllegalStateException("Dataset is empty."); }

        for (int i = endIndex; i >= startIndex; i--) {
            ValuePair item = (ValuePair) items.get(i);
            if (item.isMissing()) { continue; }

            if (item.first != item.second && item.first >= item.second) { return true; }
        }

        return false;
    }

    // 第一値の線分と第二値の線分の交点を求める
    private double[] intersect(int x1, int x2, ValuePair p1, ValuePair p2) {
        // a/dx and b/dx are the Y intercepts of the first-value and second-value lines through the
        // previous and current points. Equating the two lines gives x, and y then comes from the
        // first line. The denominator is the change in (first - second) between the points, which
        // is non-zero whenever their order flips. Example: previous at 2 with (10, 8), current at
        // 3 with (6, 9): a 18, b 6, denominator -5, x 2.4, y 8.4.
        final double currentX = x1;
        final double previousX = x2;
        final double y1 = p1.first;
        final double y2 = p2.first;
        final double y3 = p1.second;
        final double y4 = p2.second;

        final double a = (currentX * y1) - (previousX * y2);
        final double b = (currentX * y3) - (previousX * y4);

        final double x = -(a - b) / ((y2 - y1) - (y4 - y3));
        final double dx = currentX - previousX;
        final double y = ((y2 - y1) / dx * x) + (a / dx);

        return new double[] { x, y };
    }

    /**
     * Calls label once per visible item. Every item but the last reads coordinates from the start
     * of its own segment; the last item reads them from the end of the final segment.
     */
    private void drawLabels(List<IndexedItem> items, float[] upperLine, float[] lowerLine) {
        int lastSegment = items.size() - 1;
        SeriesLabel label = new SeriesLabel();
        for (int i = 0, count = items.size() - 1; i < count; i++) {
            IndexedItem current = items.get(i);
            ValuePair pair = (ValuePair) current.item;
            int pixelIndex = i * 4;
            int historyIndex = current.index + offset;
            Date start = dataset.getItem(historyIndex).date;
            int shiftedIndex = historyIndex + xShift;
            if (shiftedIndex < getItemCount()) {
                Date end = dataset.getItem(shiftedIndex).date;
            }
            float x = upperLine[pixelIndex];
            ++pixelIndex;
            float upperY = upperLine[pixelIndex];
            float lowerY = lowerLine[pixelIndex];
            highlightSupport.label(label);
        }
        IndexedItem current = items.get(items.size() - 1);
        ValuePair pair = (ValuePair) current.item;
        // The end point of the final segment sits at lastSegment * 4 - 2. With one item this is
        // -2, which the check below uses to skip the empty arrays.
        int pixelIndex = lastSegment * 4 - 2;
        int historyIndex = current.index + offset;
        Date start = dataset.getItem(historyIndex).date;
        int shiftedIndex = historyIndex + xShift;
        if (shiftedIndex < getItemCount()) {
            Date end = dataset.getItem(shiftedIndex).date;
        }
        // 線分がない場合は座標を参照しない
        if (pixelIndex >= 0) {
            float x = upperLine[pixelIndex];
            ++pixelIndex;
            float upperY = upperLine[pixelIndex];
            float lowerY = lowerLine[pixelIndex];
        }
        highlightSupport.label(label);
    }

    private void setSegment(AxisMapper tx,
            float[] buffer, int segmentIndex,
            double startX, double endX,
            double startY, double endY) {
        // Example: segment 2 fills buffer[8..11].
        int elementIndex = (segmentIndex * 4);

        buffer[elementIndex] = tx.toPixelX(startX);
        elementIndex += 1;
        buffer[elementIndex] = tx.toPixelY(startY);
        elementIndex += 1;
        buffer[elementIndex] = tx.toPixelX(endX);
        elementIndex += 1;
        buffer[elementIndex] = tx.toPixelY(endY);
    }

    private void drawFills(Canvas canvas, RectF chartArea, float[] upperLine, List<FillPath> fills) {
        // Left end of the first segment, or negative infinity when there are no segments, so no
        // extra clip is applied.
        float startX = upperLine.length > 0 ? upperLine[0] : Float.NEGATIVE_INFINITY;

        // 開始座標がチャート描画領域の左端より大きい場合、領域をクリップする
        if (startX > chartArea.left) {
            // Fills are clipped to begin at the first line point so no polygon shows left of where
            // the lines start. The same condition pairs this save with the restore below.
            canvas.save();
            canvas.clipRect(startX, chartArea.top, chartArea.right, chartArea.bottom);
        }

        for (FillPath fillPath : fills) {
            Paint paint;

            // The paint follows the side recorded by closeSegment.
            if (fillPath.aboveBaseline) {
                paint = upFillPaint;
            } else {
                paint = downFillPaint;
            }

            int previousAlpha = paint.getAlpha();
            paint.setAlpha((int) (previousAlpha * opacity));
            canvas.drawPath(fillPath.path, paint);
            paint.setAlpha(previousAlpha);
        }

        if (startX > chartArea.left) {
            canvas.restore();
        }
    }

    @Override protected List<IndexedItem> getVisibleItems(double start, double end) {
        int[] indexRange = getClampedIndexRange(start, end);

        if (indexRange == null || items.size() == 0) { return new ArrayList<IndexedItem>(); }

        final int endIndex = indexRange[0];
        // Lowering the start by xShift, but not below 0, takes in up to xShift more items on that
        // side; otherwise this matches the base method.
        final int startIndex = Math.max(0, indexRange[1] - xShift);

        List<IndexedItem> indexedItems = new ArrayList<IndexedItem>();

        for (int i = startIndex; i <= endIndex; i++) {
            DataItem item = (DataItem) items.get(i);
            if (!item.isMissing()) {
                IndexedItem indexed = new IndexedItem(item, i);
                indexedItems.add(indexed);
            }
        }

        return indexedItems;
    }

    @Override public double getMaxX() {
        // Dataset position of the last item, moved by xShift.
        return (items.size() - 1) + offset + xShift;
    }

    @Override public double getMaxValueInRange(double startX, double endX) {
        // X values lose xShift and offset to become local indices, then toIndexRange clamps and
        // rounds them.
        int[] indexRange = this.toIndexRange(startX - xShift - offset, endX - xShift - offset);
        return maxOfRange(indexRange[0], indexRange[1]);
    }

    @Override public double getMaxValue() {
        int[] indexRange = getVisibleIndexRange();
        if (indexRange == null) { return Double.NEGATIVE_INFINITY; }
        return maxOfRange(indexRange[0], indexRange[1]);
    }

    @Override
    public double getMinX() {
        return xShift;
    }

    @Override
    public double getMinValueInRange(double startX, double endX) {
        int[] indexRange = this.toIndexRange(startX - xShift - offset, endX - xShift - offset);
        return minOfRange(indexRange[0], indexRange[1]);
    }

    @Override
    public double getMinValue() {
        int[] indexRange = getVisibleIndexRange();
        if (indexRange == null) { return Double.POSITIVE_INFINITY; }
        return minOfRange(indexRange[0], indexRange[1]);
    }

    /**
     * Both values of each pair count, so pair (3, 7) gives 7 here and 3 in minOfRange. The loop
     * runs from end up to start, so a reversed range, or one holding only missing items, returns
     * negative infinity.
     */
    private double maxOfRange(int start, int end) {
        double max = Double.NEGATIVE_INFINITY;
        for (int i = end; i <= start; i++) {
            ValuePair pair = (ValuePair) items.get(i);
            if (pair.isMissing()) { continue; }

            max = Math.max(pair.first, pair.second) > max ? Math.max(pair.first, pair.second) : max;
        }

        return max;
    }

    private double minOfRange(int start, int end) {
        double min = Double.POSITIVE_INFINITY;
        // Mirrors maxOfRange; a reversed range or one with only missing items returns positive
        // infinity.
        for (int i = end; i <= start; i++) {
            ValuePair pair = (ValuePair) items.get(i);
            if (pair.isMissing()) { continue; }
            min = Math.min(pair.first, pair.second) < min ? Math.min(pair.first, pair.second) : min;
        }

        return min;
    }
}
