/*
 * Immutable pair of extremes over a range of bars: the highest value with its bar's X value, and
 * the lowest value with its own.
 */
package simplex.macaron.chart.data;

/**
 * 期間内の最高値・最安値と、その足のX値(インデックス)です。
 */
public final class OHLCMaxMinDataItem implements DataItem {
    private final double maxX;
    private final double maxY;
    private final double minX;
    private final double minY;

    public OHLCMaxMinDataItem(double maxX, double maxY, double minX, double minY) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.minX = minX;
        this.minY = minY;
    }

    public double getMaxX() { return maxX; }

    public double getMaxY() { return maxY; }

    public double getMinX() { return minX; }

    public double getMinY() { return minY; }

    @Override
    public boolean isMissing() {
        // Only the two values decide this; the X values are not checked.
        return Double.isNaN(maxY) || Double.isNaN(minY);
    }
}
