/*
 * Holds one double value for a series item; a NaN value marks the item as missing so the min and
 * max searches skip it.
 */
package simplex.macaron.chart.data;

/**
 * データセットの項目を定義します。
 *
 */
public final class ValuePoint implements DataItem {
    /**
     * 値。
     */
    public final double value;

    /**
     * インスタンスを構築します。
     *
     * @param value 値。
     */
    public ValuePoint(double value) {
        this.value = value;
    }

    @Override
    public boolean isMissing() {
        //各プロパティに欠損値が含まれる場合はtrue
        if (Double.isNaN(value)) {
            return true;
        }
        return false;
    }
}
