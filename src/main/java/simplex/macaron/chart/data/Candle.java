/*
 * Immutable price bar: a date with open, high, low and close prices and a volume. A NaN in any of
 * the four prices marks it as a missing point.
 */
package simplex.macaron.chart.data;

import java.util.Date;

/**
 * 四本値(始値・高値・安値・終値)と出来高を持つ時系列のアイテムです。
 */
public class Candle extends DatePoint {
    public final double open;
    public final double high;
    public final double low;
    public final double close;
    public final double volume;

    public Candle(Date date, double open, double high, double low, double close, double volume) {
        super(date);
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }

    /**
     * A candle is missing when any of its four prices is NaN.
     */
    @Override
    public boolean isMissing() {
        // Volume is not checked, so a candle with a NaN volume but four real prices still counts
        // as present.
        return Double.isNaN(open) || Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(close);
    }
}
