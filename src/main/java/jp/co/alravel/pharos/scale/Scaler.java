package jp.co.alravel.pharos.scale;

/**
 * Scales values relative to a base value: the base becomes {@code unit} (100 for percentages of
 * the first bar). A NaN or zero base gives NaN for every value.
 */
public class Scaler {

    private final double base;
    private final double unit;

    public Scaler(double base, double unit) {
        this.base = base;
        this.unit = unit;
    }

    public double scale(double value) {
        if (Double.isNaN(base) || base == 0) {
            return Double.NaN;
        }
        return value / base * unit;
    }
}
