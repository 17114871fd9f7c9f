package simplex.macaron.chart.data;

/**
 * 期間内の最高値・最安値です。
 */
public final class OHLCMaxMinDataItem implements DataItem {
    public final double max;
    public final double min;

    public OHLCMaxMinDataItem(double max, double min) {
        this.max = max;
        this.min = min;
    }

    @Override
    public boolean isMissing() {
        return Double.isNaN(max) || Double.isNaN(min);
    }
}
