package simplex.macaron.chart.data;

/**
 * データセットの要素を定義します。
 */
public interface DataItem {
    /**
     * 欠損値を含む場合はtrueを返します。
     */
    boolean isMissing();
}
