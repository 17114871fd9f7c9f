/*
 * A drawn line's point held as a nullable date and a double, where a null date means no X and NaN
 * means no Y. The two factories build a date-only point and a value-only point, and the predicates
 * classify points by those two markers. A point with both a date and a value counts as neither an
 * X point nor a Y point. Equality, hashing and text all use both fields.
 */
package simplex.macaron.chart;

import java.util.Date;

/**
 * 日付と値で表した、描画線の点です。日付だけ(X点)、値だけ(Y点)の点もあります。<br>
 * 保存・復元に使い、表示時に {@link ChartPoint} に変換されます。
 */
public class TimePlotPoint {
    /** The date, or null for a value-only point. */
    public final Date date;
    /** The value, or NaN for a date-only point. */
    public final double y;

    public TimePlotPoint(Date date, double y) {
        this.date = date;
        this.y = y;
    }

    /**
     * A null date is rejected because the point would then hold neither coordinate.
     */
    public static TimePlotPoint createXTimePlotPoint(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }
        return new TimePlotPoint(date, Double.NaN);
    }

    public static TimePlotPoint createYTimePlotPoint(double y) {
        // Passing NaN here yields a point for which hasX and hasY are both false.
        return new TimePlotPoint(null, y);
    }

    public boolean hasX() {
        return date != null;
    }

    public boolean hasY() {
        return !Double.isNaN(y);
    }

    /** Only a date. */
    public boolean isXPlotPoint() {
        return hasX() && !hasY();
    }

    /** Only a value. */
    public boolean isYPlotPoint() {
        return !hasX() && hasY();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimePlotPoint)) return false;
        TimePlotPoint other = (TimePlotPoint) o;
        // Double.compare treats two NaN values as equal, so two date-only points with the same
        // date are equal, which == on y would not give.
        return (date == null ? other.date == null : date.equals(other.date))
                && Double.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same date and y that equals compares, so equal points hash alike.
        return java.util.Objects.hash(date, y);
    }

    @Override
    public String toString() {
        return "TimePlotPoint(date=" + date + ", y=" + y + ")";
    }
}
