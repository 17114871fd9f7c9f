/*
 * Keeps a series' data items in a local list that maps onto positions of a shared time dataset,
 * where dataset position = local index + offset. insertItems turns a start date into a dataset
 * position and pads the list with an always-missing item before the first value or across gaps. It
 * then overwrites or appends the new values, calls the subclass hook onRangeChanged with dataset
 * positions, and calls notifyChanged. Subclasses draw from getVisibleItems, which relies on
 * getClampedIndexRange, and compute axis bounds from toIndexRange and getVisibleIndexRange.
 * insertItems and the range methods that read the dataset need setDataset to have been called
 * first.
 */
package simplex.macaron.chart.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.axis.DomainAxisImpl;
import simplex.macaron.chart.datasetbinding.DatasetHolder;

/**
 * 系列を構成する、複数のデータ要素を扱います。
 *
 */
public abstract class AbstractItemSeries<T extends DataItem> extends ChartData2 {

    /**
     * 内部・外部のインデックスを考慮するための、オフセット値。<br>
     * 1日目に追加されたデータの最初はdatasetのインデックス0とは限らない。
     */
    protected int offset;
    /**
     * Date of the item at local index 0. insertItems looks it up in the dataset again, and when
     * its position now lies beyond offset, the difference is counted as undefined items to
     * prepend.
     */
    protected Date firstDate;

    /**
     * Source of dataset positions, set by setDataset and dereferenced without a null check by
     * insertItems and the range methods.
     */
    protected AbstractTimeDataset dataset;

    /**
     * データ要素を保持します。
     */
    protected List<DataItem> items = new ArrayList<>();

    /** Fills every padding slot, before the first item or in a gap; it is always missing. */
    private static final DataItem EMPTY_ITEM = new DataItem() {

        @Override
        public boolean isMissing() {
            return true;
        }
    };

    /**
     * Pairs a present item with its local index in items, not its dataset position; drawing code
     * adds offset itself.
     */
    protected static class IndexedItem<I extends DataItem> {

        public I item;

        public int index;

        public IndexedItem(I item, int index) {
            this.item = item;
            this.index = index;
        }
    }

    /**
     * インスタンスを生成します。
     *
     * @param name
     *          系列の名前
     */
    public AbstractItemSeries(String name) {
        super(name);
    }

    /**
     * データ要素の追加・置換に伴う後処理を行います。<br>
     * 追加・置換の範囲は、元のデータセット上のインデックスで示されます。
     *
     * @param startHistoryIndex
     * 		追加・更新された、要素の先頭の、データセット上のインデックス
     * @param endHistoryIndex
     * 		追加・更新された、要素の末尾の、データセット上のインデックス
     */
    abstract protected void onRangeChanged(int startHistoryIndex, int endHistoryIndex);

    /**
     * データを削除します。
     */
    public void clearItems() {
        this.items.clear();
        // The next insertItems into the now empty list sets offset again from its own start date.
        offset = 0;
    }

    /**
     * 現在ウィンドウのX値の範囲に対応する、ローカルな要素インデックスの範囲を返します。
     *
     * @param startX
     * 		範囲開始のX値
     * @param endX
     * 		範囲終了のX値
     * @return 要素インデックスの範囲
     */
    protected int[] toIndexRange(double startX, double endX) {
        // Element 0 is startX capped at the last local index and element 1 is endX raised to 0,
        // both rounded. Callers loop from element 1 up to element 0, so the range is empty when
        // element 1 is larger. Example: 5 items, startX 7.6, endX -2 gives {4, 0}.
        int startIndex = (int) (double) Math.round(Math.min(startX, items.size() - 1));
        int endIndex = (int) (double) Math.round(Math.max(endX, 0.0));
        return new int[] { startIndex, endIndex };
    }

    /**
     * 現在ウィンドウが表す、可視領域の要素範囲を返します。
     *
     * @return 要素の範囲。nullの場合は範囲がないことを表す。
     * <ul><li>0 - 末尾側の要素のインデックス</li><li>1 - 先頭側の要素のインデックス</li></ul>
     */
    protected int[] getVisibleIndexRange() {
        if (items.size() == 0) { return null; }

        int maxItemIndex = dataset.getItemCount() - 1;
        // The window is the last windowSize dataset positions; a window larger than the dataset
        // starts at 0.
        int minItemIndex = Math.max(maxItemIndex - (windowSize - 1), 0);

        // The window begins after the last local item, so nothing is visible.
        if (minItemIndex - offset > items.size() - 1) { return null; }

        // Translate the window to local indices and clamp to the list. Example: 100 dataset
        // positions, windowSize 20, offset 50, 40 items: window 80..99 gives end min(49, 39) = 39
        // and start 30, returned as {39, 30}.
        int endIndex = Math.min(maxItemIndex - offset, items.size() - 1);
        int startIndex = Math.max(minItemIndex - offset, 0);

        return new int[] { endIndex, startIndex };
    }

    public AbstractTimeDataset getDataset() {
        return dataset;
    }

    /**
     * 可視領域に含まれるインデックス番号に対応する {@link IndexedItem} のリストを返します。
     *
     * @param startX
     * 		可視領域の始点のX値
     * @param endX
     *      可視領域の終点のX値
     * @return
     * 		{@link IndexedItem} のリスト
     */
    protected List<IndexedItem<T>> getVisibleItems(double startX, double endX) {
        int[] indexRange = getClampedIndexRange(startX, endX);

        // An empty list must stop here, because the clamped range would still be {0, 0} and
        // items.get(0) would fail.
        if (indexRange == null || items.size() == 0) { return new ArrayList<>(); }

        final int endIndex = indexRange[0];
        final int startIndex = indexRange[1];

        List<IndexedItem<T>> indexedItems = new ArrayList<>();

        for (int i = startIndex; i <= endIndex; i++) {
            DataItem item = items.get(i);
            // Missing items, padding included, are dropped, so the returned indices can skip
            // numbers.
            if (!item.isMissing()) {
                // items is typed DataItem, so this cast relies on subclasses inserting only T
                // values; padding never reaches it because it is missing.
                @SuppressWarnings("unchecked")
                IndexedItem<T> indexed = new IndexedItem<>((T) item, i);
                indexedItems.add(indexed);
            }
        }

        return indexedItems;
    }

    /**
     * 現在ウィンドウが表す、可視領域の要素範囲を返します。<br>
     * 想定する範囲より要素数が大きい場合、要素数に合わせたインデックスが返されます。
     *
     * @param startX
     * 		可視領域の始点のX値
     * @param endX
     *      可視領域の終点のX値
     * @return 要素の範囲。
     * <ul><li>0 - 始点要素のインデックス</li><li>1 - 終点要素のインデックス</li></ul>
     */
    protected int[] getClampedIndexRange(double startX, double endX) {

        int maxItemIndex = dataset.getItemCount() - 1;
        int minItemIndex = Math.max(dataset.getItemCount() - windowSize, 0);

        final int lastIndex = items.size() - 1;

        // Despite the names, endIndex comes from startX, clamped to 0..last dataset position, and
        // startIndex from endX, raised to the window start. Element 0 of the result therefore
        // derives from startX and element 1 from endX.
        int endIndex = Math.max(Math.min(maxItemIndex, (int) Math.round(startX)), 0);
        int startIndex = Math.max((int) Math.round(endX), minItemIndex);

        // 要素数に合わせ丸める
        int renderStartIndex = (int) (double) Math.max(Math.min(endIndex - offset, lastIndex), 0);
        int renderEndIndex = (int) (double) Math.max(Math.min(startIndex - offset, lastIndex), 0);

        // 空データ要素を飛ばす
        while (renderEndIndex > 0) {
            // The endX side moves down at least one step and continues until a present item or
            // index 0, so the range takes in one present item beyond its edge. Example: ten
            // present items over ten dataset positions, offset 0, a window of at least ten, startX
            // 7, endX 3: range 7..3 becomes {8, 2}.
            renderEndIndex--;
            if (!items.get(renderEndIndex).isMissing()) {
                break;
            }
        }

        // 空データ要素を飛ばす
        while (lastIndex > renderStartIndex) {
            // Mirrors the loop above: the startX side moves up at least one step, stopping at a
            // present item or the last index.
            renderStartIndex++;
            if (!items.get(renderStartIndex).isMissing()) {
                break;
            }
        }

        return new int[] { renderStartIndex, renderEndIndex };
    }

    /**
     * データ要素を設定します。<br>
     * 開始日時に対応するデータセット上の位置に合わせて要素を配置し、既存のデータ要素は上書きします。
     *
     * @param startDate
     * 		先頭のデータ要素の日時
     * @param values
     * 		設定するデータ要素
     */
    protected void insertItems(Date startDate, List<? extends DataItem> values) {
        if (startDate == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }

        if (values == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'dataItems'");
        }

        // An empty list changes nothing and sends no notification.
        if (values.size() == 0) { return; }

        int replaceStartIndex = 0;

        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == null) {
                throw new IllegalArgumentException("Null is not permitted. : 'dataItems[ " + i + " ]'");
            }
        }

        // Positive when firstDate's dataset position now lies beyond offset; zero while they still
        // agree.
        int undefinedCount = 0;

        if (firstDate != null) {
            final int firstIndex = dataset.indexOf(firstDate);
            undefinedCount = (firstIndex - this.offset);
        }

        final int startHistoryIndex = dataset.indexOf(startDate);
        // Values occupy consecutive dataset positions; 3 values at position 10 cover 10..12.
        final int endHistoryIndex = (startHistoryIndex + values.size()) - 1;

        if (items.size() == 0) {
            // The first insert fixes the mapping: local index 0 becomes the start position.
            offset = startHistoryIndex;
            firstDate = startDate;
        } else if (undefinedCount <= 0 && startHistoryIndex < this.offset) {
            // Older values extend the head: missing items are prepended and local index 0 moves.
            prependEmptyItems(this.offset - startHistoryIndex);
            // Example: offset 10 and two values at position 7: three missing items are prepended
            // and offset becomes 7. The values then overwrite local 0 and 1, while local 2 stays
            // missing.
            offset = startHistoryIndex;
            firstDate = startDate;
        }

        // Local bounds of the new values; a start before offset clamps to 0.
        int renderStartIndex = (int) (double) Math.max((startHistoryIndex - this.offset), 0);
        int renderEndIndex = (int) (double) Math.max((endHistoryIndex - this.offset), 0);

        // 未定義の要素でパディング
        if (undefinedCount > 0) {
            // At most values.size() missing items are prepended. The values are then written from
            // local index 0 over values.size() slots, and firstDate is re-read from the dataset at
            // offset.
            int count = (undefinedCount > values.size()) ? values.size() : undefinedCount;
            prependEmptyItems(count);
            renderEndIndex = values.size() - 1;
            firstDate = dataset.getItem(this.offset).date;
        } else {
            // Example: items cover dataset 10..12 (offset 10) and two values arrive at 15.
            // replaceStartIndex is 5, the list is padded to size 5 with missing items, and indices
            // 5 and 6 are appended.
            replaceStartIndex = renderStartIndex;
            // A gap after the last item is filled with missing items.
            while (items.size() < replaceStartIndex) {
                items.add(EMPTY_ITEM);
            }
        }

        // The list is updated before the hook and the notification, so both see the new items.
        replaceItems(replaceStartIndex, renderEndIndex, values);
        onRangeChanged(startHistoryIndex, endHistoryIndex);

        notifyChanged(new DatasetHolder(this));
    }

    /**
     * 新規のデータ要素を設定します。<br>
     * 既存のインデックスに対しては要素を上書きします。
     *
     * @param startIndex
     * 		開始インデックス
     * @param endIndex
     * 		終了インデックス
     * @param values
     * 		設定する要素
     */
    private void replaceItems(int startIndex, int endIndex, List<? extends DataItem> values) {
        // values is read from index 0, so endIndex - startIndex + 1 values are consumed. Existing
        // slots are overwritten and later ones appended; the list stays contiguous because
        // insertItems pads up to startIndex first.
        int count = endIndex - startIndex;
        for (int i = 0; i <= count; i++) {
            if (i + startIndex < items.size()) {
                items.set(i + startIndex, values.get(i));
            } else {
                items.add(i + startIndex, values.get(i));
            }
        }
    }

    /**
     * データ要素の先頭の空データ要素の数を指定し、データ要素を追加します。<br>
     *
     * @param count
     * 		追加する空データ要素の数
     */
    private void prependEmptyItems(int count) {
        for (int i = 0; i < count; i++) {
            // Each insert at 0 shifts every later item up one.
            this.items.add(0, EMPTY_ITEM);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The domain axis showing this series. */
    protected DomainAxisImpl axis;

    public void attachAxis(DomainAxisImpl axis) {
        this.axis = axis;
    }

    public void setDataset(AbstractTimeDataset sourceDataset) {
        if (sourceDataset == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'sourceDataset'");
        }
        dataset = sourceDataset;
        // The series' start and end are taken from the dataset at this point.
        start = dataset.getStart();
        end = dataset.getEnd();
    }
}
