/*
 * Keeps a list of ValuePoint items and draws the visible ones as connected line segments, or as a
 * single point when only one is visible, then passes the computed pixel coordinates to the
 * highlight and tooltip hooks. An item's x position is its list index plus the inherited offset,
 * and the same sum looks up its date in the linked date dataset. The min and max queries skip
 * missing (NaN) values and return infinities when nothing qualifies, so callers can fold them into
 * axis ranges without special cases. The one Paint is reused by every draw, so the alpha changed
 * for opacity is put back after each use.
 */
package simplex.macaron.chart.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.visitor.SeriesNode;
import simplex.macaron.chart.util.AxisMapper;

/**
 * ラインチャート用のデータセット。
 *
 */
public final class LineDataset extends AbstractItemSeries<ValuePoint> {
    // row value style of this chart.
    private Paint paint;

    // is visible.
    private boolean visible = true;

    // annotation for tooltip.
    private Annotator tooltip;

    /**
     * インスタンスを構築します。
     *
     * @param name 名前。
     */
    public LineDataset(String name) {
        super(name);
        // Anti-aliasing is set once here; color and stroke width are later changed on this same
        // Paint by the setters.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onRangeChanged(int index, int count) {
    }

    /**
     * データセットが可視かどうかを取得します。
     *
     * @return 可視の場合はtrue、可視でない場合はfalse。
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * データセットのアイテムリストを設定します。
     *
     * @param date 指定した先頭の日付。
     * @param list プロットデータのリスト。
     */
    public void setItemsFrom(Date date, List<ValuePoint> list) {
        insertItems(date, list);
    }

    /**
     * データセットのアイテムリストを設定します。
     *
     * @param list プロットデータのリスト。
     */
    public void setItems(List<ValuePoint> list) {
        if (list == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'item'");
        }

        // Replaces the whole contents rather than merging by date; an empty list leaves the
        // dataset empty.
        items.clear();
        items.addAll(list);
    }

    /**
     * データセットの色を指定します。
     *
     * @param color 色
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * 線の太さを指定します。
     *
     * @param width 太さ
     */
    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    /**
     * データセットの可視を設定します。
     *
     * @param visible 可視にする場合はtrue、そうでない場合はfalse。
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * ラインを描画します。
     *
     * @param canvas Canvas object.
     * @param rect   チャート描画領域。
     * @param left   左端の値。
     * @param right  右端の値。
     * @param bottom 上端の値。
     * @param top    下端の値。
     */
    @Override
    public void draw(Canvas canvas, RectF rect, double left, double right, double bottom, double top) {
        if (!visible) return;
        // canDraw is the inherited guard; if it rejects the canvas or ranges, nothing is drawn,
        // labels included.
        if (!canDraw(canvas, rect, left, right, bottom, top)) return;

        List<IndexedItem<ValuePoint>> visibleItems
            = getVisibleItems(left, right);
        // With no visible items there are no coordinates to hand to the label hooks, so the method
        // returns before clipping.
        if (visibleItems.size() == 0) return;

        float[] result;
        AxisMapper mapper = new AxisMapper(rect, left, right, bottom, top);

        // チャート領域に描画します。
        canvas.save();
        // Clipping applies only to the line or point; save and restore bracket it so the labels
        // drawn afterwards can extend outside rect.
        canvas.clipRect(rect);
        {
            // A single item has no segment, so it is drawn as a point; result then holds 2 floats
            // instead of 4 per segment, which the label methods handle by reading the last point
            // from the array's end.
            if (visibleItems.size() == 1) {
                result = drawPoint(canvas, visibleItems, mapper);
            } else {
                result = drawLines(canvas, visibleItems, mapper);
            }
        }
        canvas.restore();

        // チャート領域の外を含め、ラベルを描画します。
        {
            // Labels use the same coordinate array as the line, so they sit exactly on what was
            // drawn.
            if (highlight != null)
                drawAnnotations(visibleItems, result);

            if (tooltip != null)
                drawTooltip(canvas, visibleItems, result);
        }
    }

    /**
     * Builds one segment per pair of neighbouring visible items, as x0, y0, x1, y1 at offset 4*i,
     * so inner points appear twice; with 3 items the array has 8 floats and the middle point sits
     * at both 2..3 and 4..5. Each x is the item's list index plus offset mapped to pixels.
     */
    private float[] drawLines(
        Canvas canvas,
        List<IndexedItem<ValuePoint>> visibleItems,
        AxisMapper mapper
    ) {
        // ラインを描画したい。両端の座標が必要。。
        float[] result = new float[(visibleItems.size() - 1) * 4];
        for (int i = 0, len = visibleItems.size() - 1; i < len; i++) {
            IndexedItem<ValuePoint> current = visibleItems.get(i);
            IndexedItem<ValuePoint> next = visibleItems.get(i + 1);
            ValuePoint currentItem = current.item;
            ValuePoint nextItem = next.item;
            int k = i * 4;
            result[k++] = mapper.toPixelX(current.index + offset);
            result[k++] = mapper.toPixelY(currentItem.value);
            result[k++] = mapper.toPixelX(next.index + offset);
            result[k++] = mapper.toPixelY(nextItem.value);
        }

        // チャートに描画します。
        // 透過、線の描画。
        {
            int backup = paint.getAlpha();
            // The paint's alpha is scaled by the dataset opacity for this draw only and restored
            // afterwards; opacity 0.5 on alpha 255 gives 127.
            paint.setAlpha((int) (backup * opacity));
            canvas.drawLines(result, paint);
            paint.setAlpha(backup);
        }
        return result;
    }

    /**
     * Maps the only visible item to one x, y pair and draws it with the same opacity handling as
     * the line path.
     */
    private float[] drawPoint(
        Canvas canvas,
        List<IndexedItem<ValuePoint>> visibleItems,
        AxisMapper mapper
    ) {
        // 点のみを描画します。
        IndexedItem<ValuePoint> current = visibleItems.get(0);
        ValuePoint currentItem = current.item;
        float[] result = new float[]{
            (mapper.toPixelX(current.index + offset)),
            (mapper.toPixelY(currentItem.value))
        };

        // チャートに描画します。
        // 透過、点の描画。
        {
            int backup = paint.getAlpha();
            paint.setAlpha((int) (backup * opacity));
            canvas.drawPoints(result, paint);
            paint.setAlpha(backup);
        }
        return result;
    }

    /**
     * Walks segment starts at 4*i for every item but the last, then takes the last point from the
     * final two floats, which fits both the segment layout and the two-float single-point layout.
     * Each item's date comes from the linked dataset at index plus offset.
     */
    private void drawAnnotations(
        List<IndexedItem<ValuePoint>> visibleItems,
        float[] palette
    ) {
        // チャート領域の外に描画する項目です。
        int length = visibleItems.size() - 1;
        SeriesNode node = new SeriesNode();
        for (int i = 0; i < length; i++) {
            IndexedItem<ValuePoint> current = visibleItems.get(i);
            ValuePoint currentItem = current.item;
            int k = i * 4;
            Date currentDate = dataset.getPoint(current.index + offset).date;
            float currentX = palette[k++];
            float currentY = palette[k++];
            {
                highlight.accept(node);
            }
        }
        IndexedItem last = visibleItems.get(visibleItems.size() - 1);
        ValuePoint lastItem = (ValuePoint) last.item;
        // 最後の点の座標は配列の末尾2要素です。
        int k = palette.length - 2;
        Date lastDate = dataset.getPoint(last.index + offset).date;
        float lastX = palette[k++];
        float lastY = palette[k++];
        {
            highlight.accept(node);
        }
    }

    /**
     * データセット中のインデックスの最大値を取得します。
     *
     * @return データ中のインデックスの最大値。
     */
    @Override
    public double getMaxIndex() {
        // Items are drawn at their index plus offset. Returns offset - 1 when there are no items.
        return items.size() - 1 + offset;
    }

    /**
     * Visits the start point of every segment; the last visible item is not visited, and with a
     * single visible item the loop does not run.
     */
    private void drawTooltip(
        Canvas canvas,
        List<IndexedItem<ValuePoint>> visibleItems,
        float[] palette
    ) {
        // チャート領域の外に描画する項目です。
        int length = visibleItems.size() - 1;
        Annotator.AnnotationState state = new Annotator.AnnotationState();
        for (int i = 0; i < length; i++) {
            IndexedItem<ValuePoint> current = visibleItems.get(i);
            ValuePoint currentItem = current.item;
            int k = i * 4;
            Date currentDate = dataset.getPoint(current.index + offset).date;
            float currentX = palette[k++];
            float currentY = palette[k++];
            {
                tooltip.annotate(state);
            }
        }
    }

    /**
     * Scans indices start through end inclusive, skipping missing items; the strict comparison
     * keeps the first of equal maxima, and null comes back when the range is empty or all values
     * are missing.
     */
    private ValuePoint findMaxIn(int end, int start) {
        // 有効値の中をサーチ。
        ValuePoint value, result = null;
        for (int i = start; i <= end; i++) {
            if (items.get(i).isMissing()) continue;
            value = (ValuePoint) items.get(i);
            if (result == null || result.value < value.value) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Same scan as findMaxIn with the comparison reversed, keeping the first of equal minima and
     * returning null when nothing valid is found.
     */
    private ValuePoint findMinIn(int end, int start) {
        // 有効値の中をサーチ。
        ValuePoint value, result = null;
        for (int i = start; i <= end; i++) {
            if (items.get(i).isMissing()) continue;
            value = (ValuePoint) items.get(i);
            if (result == null || result.value > value.value) {
                result = value;
            }
        }
        return result;
    }

    /**
     * 指定した範囲に含まれる最大値を検索します。
     *
     * @param left  左端のインデックス。
     * @param right 右端のインデックス。
     * @return 有効値が1つも無い場合、負の無限大。有効値がある場合、有効値の最大値。
     */
    @Override
    public double getMaxValueInRange(double left, double right) {
        // 引数を整理します。
        double minValue = Math.min(left - offset, items.size() - 1);
        // Axis positions are shifted back by offset into list indices; the left bound is capped at
        // the last index and the right bound floored at 0, then both are rounded, so left 2.4 with
        // offset 1 becomes index 1.
        double maxValue = Math.max(right - offset, 0);
        minValue = Math.round(minValue);
        maxValue = Math.round(maxValue);

        // 有効値の中をサーチ。
        ValuePoint result = findMaxIn((int) minValue, (int) maxValue);
        if (result != null) {
            return result.value;
        }
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * 可視部分に含まれる最大値を検索します。
     *
     * @return 有効値が1つも無い場合、負の無限大。有効値がある場合、有効値の最大値。
     */
    @Override
    public double getMaxValue() {
        // 表示範囲外の場合、負の無限大を返します。
        int[] range = getVisibleIndexRange();
        // A null range means no item is in view, which reports negative infinity just like an
        // all-missing range.
        if (range == null) return Double.NEGATIVE_INFINITY;

        // 有効値の中をサーチ。
        ValuePoint result = findMaxIn(range[0], range[1]);
        if (result == null) return Double.NEGATIVE_INFINITY;
        return result.value;
    }

    /**
     * インデックスのオフセットを取得します。
     *
     * @return インデックスのオフセット。
     */
    @Override
    public double getIndexOffset() {
        return offset;
    }

    /**
     * 指定した範囲に含まれる最小値を検索します。
     *
     * @param left  左端のインデックス。
     * @param right 右端のインデックス。
     * @return 有効値が1つも無い場合、正の無限大。有効値がある場合、有効値の最小値。
     */
    @Override
    public double getMinValueInRange(double left, double right) {
        // 引数を整理します。
        double minValue = Math.min(left - offset, items.size() - 1);
        // Same clamping and rounding as getMaxValueInRange, so a min and a max query over one
        // range use identical bounds.
        double maxValue = Math.max(right - offset, 0);

        minValue = Math.round(minValue);
        maxValue = Math.round(maxValue);

        // 有効値の中をサーチ。
        ValuePoint result = findMinIn((int) minValue, (int) maxValue);
        if (result != null) {
            return result.value;
        }
        return Double.POSITIVE_INFINITY;
    }

    /**
     * 可視部分に含まれる最小値を検索します。
     *
     * @return 有効値が1つも無い場合、正の無限大。有効値がある場合、有効値の最小値。
     */
    @Override
    public double getMinValue() {
        // 表示範囲外の場合、正の無限大を返します。
        int[] range = getVisibleIndexRange();
        // No visible range yields positive infinity, the neutral value when taking a minimum.
        if (range == null) return Double.POSITIVE_INFINITY;

        // 有効値の中をサーチ。
        ValuePoint result = findMinIn(range[0], range[1]);
        if (result == null) return Double.POSITIVE_INFINITY;
        return result.value;
    }
}
