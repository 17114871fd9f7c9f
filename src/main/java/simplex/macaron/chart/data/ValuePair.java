package simplex.macaron.chart.data;

/**
 * 2次元分布用の座標を定義します。
 *
 */
public final class ValuePair implements DataItem {
    /**
     * X値。
     */
    public final double first;

    /**
     * Y値。
     */
    public final double second;

    /**
     * インスタンスを構築します。
     *
     * @param first  X値。
     * @param second Y値。
     */
    public ValuePair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The pair counts as missing if either coordinate is NaN, even when the other one is valid.
     */
    @Override
    public boolean isMissing() {
        //各プロパティに欠損値が含まれる場合はtrue
        return Double.isNaN(first) || Double.isNaN(second);
    }
}
