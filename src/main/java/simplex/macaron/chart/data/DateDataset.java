package simplex.macaron.chart.data;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Collections;
import java.util.Date;

/**
 * 日付を持つデータセットです。
 *
 */
public class DateDataset extends AbstractTimeDataset {
    /**
     * インスタンスを構築します。
     *
     * @param name このデータセットの名前。
     */
    public DateDataset(String name) {
        super(name);
    }

    /**
     * Binary search that assumes points is sorted by date in ascending order. It returns the index
     * when the date is found, or -(insertion point) - 1 otherwise. For example, searching 4 in [1,
     * 3, 5] returns -3.
     */
    private int search(Date date) {
        // nullチェック。
        if (date == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }

        int min = 0;
        int max = points.size() - 1;
        while (min <= max) {
            int index = (int) ((min + max) * 0.5F);
            // Any stored DatePoint can be compared by its date.
            DatePoint candle = points.get(index);
            if (candle.date.equals(date)) {
                return index;
            }

            if (candle.date.before(date)) {
                min = index + 1;
                if (min > max) {
                    min = index + 1;
                    break;
                }
                continue;
            }

            max = index - 1;
        }
        return -min - 1;
    }

    /**
     * 指定した日付の位置を取得します。
     *
     * @param date 日付。
     * @return 見つかった場合はその位置。見つからない場合は負の値を返します。
     */
    @Override
    public int indexOf(Date date) {
        // nullチェック。
        if (date == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }

        return search(date);
    }

    /**
     * 指定したインデックスの位置のアイテムを取得します。
     *
     * @param index インデックス。
     * @return アイテム。
     */
    @Override
    public DatePoint getPoint(int index) {
        if (index >= points.size() || index < 0) return null;
        return points.get(index);
    }

    /**
     * 指定した日付に最も近い日付のインデックスを取得します。
     *
     * @param date 日付。
     * @return インデックス。見つからない場合は-1を返します。
     */
    @Override
    public int nearestIndexOf(Date date) {
        // nullチェック。
        if (date == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }

        return nearestIndex(date);
    }

    /**
     * 指定した日付に最も近い日付のインデックスを取得します。
     *
     * @param date 日付。
     * @return インデックス。
     */
    public int nearestIndex(Date date) {
        int result = search(date);
        // 見つかった場合、その位置を返します。
        if (result >= 0) return result;

        // 日付が見つからない場合、この位置が挿入の位置を指しています。
        result = -result - 1;

        // 最後尾の場合、そのデータを返します。
        if (result == getCount()) {
            // A date after the last point maps to the last index.
            return result - 1;
        }

        // 先頭の場合、そのデータを返します。
        if (result == 0) {
            // A date before the first point maps to index 0.
            return result;
        }

        // 二つの近い方を返します。
        Date nextDate = getPoint(result).date;
        Date prevDate = getPoint(result - 1).date;
        long time = date.getTime();
        long diff1 = Math.abs(time - nextDate.getTime());
        long diff2 = Math.abs(time - prevDate.getTime());
        // When both neighbours are equally far away, the later one wins. For example, with points
        // at 10 and 20, the query 15 returns the index of 20.
        if (diff1 <= diff2) return result;
        return result - 1;
    }

    /**
     * アイテムを追加します。
     *
     * @param item アイテム。
     */
    public void putPoint(DatePoint item) {
        if (item == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'item'");
        }

        // Keeps points sorted by date. A point with an existing date replaces the old one instead
        // of adding a duplicate.
        int index = Collections.binarySearch(points, item);
        if (index >= 0) {
            points.set(index, item);
        } else {
            points.add(-(index + 1), item);
        }
    }

    /**
     * チャートを描画します。
     *
     * @param canvas Canvas object.
     * @param rect   チャート描画範囲。
     * @param left   左端の値。
     * @param right  右端の値。
     * @param bottom 上端の値。
     * @param top    下端の値。
     */
    @Override
    public void draw(Canvas canvas, RectF rect, double left, double right, double bottom, double top) {
        // 描画しない。
    }

    /**
     * データセット中のインデックスの最大値を取得します。
     *
     * @return データ中のインデックスの最大値。
     */
    @Override
    public double getMaxIndex() {
        // Returns -1 when there are no points.
        return points.size() - 1;
    }

    /**
     * 指定した範囲に含まれる最大値を検索します。
     *
     * @param left  左端のインデックス。
     * @param right 右端のインデックス。
     * @return 常に負の無限大。
     */
    @Override
    public double getMaxValueInRange(double left, double right) {
        // 常に負の無限大。
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * 可視部分に含まれる最大値を検索します。
     *
     * @return 常に負の無限大。
     */
    @Override
    public double getMaxValue() {
        // 常に負の無限大。
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * インデックスのオフセットを取得します。
     *
     * @return インデックスのオフセット。
     */
    @Override
    public double getIndexOffset() {
        return 0;
    }

    /**
     * 指定した範囲に含まれる最小値を検索します。
     *
     * @param left  左端のインデックス。
     * @param right 右端のインデックス。
     * @return 常に正の無限大。
     */
    @Override
    public double getMinValueInRange(double left, double right) {
        // 常に正の無限大。
        return Double.POSITIVE_INFINITY;
    }

    /**
     * 可視部分に含まれる最小値を検索します。
     *
     * @return 常に正の無限大。
     */
    @Override
    public double getMinValue() {
        // 常に正の無限大。
        return Double.POSITIVE_INFINITY;
    }
}
