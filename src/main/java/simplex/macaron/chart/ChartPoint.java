/*
 * Immutable pair of chart-space x and y values, where NaN marks a missing coordinate. One class
 * thus models full points, x-only points, y-only points and empty points. Factory methods build
 * the partial forms, and predicates classify them. Arithmetic helpers return new instances and
 * keep missing coordinates missing. Equality follows the same classification, comparing only the
 * coordinate that a partial point carries.
 */
package simplex.macaron.chart;

import simplex.macaron.chart.drawline.helper.HashCodeBuilder;

/**
 * 2次元平面上にプロットする点を表すチャートポイントの実装
 * 
 * 
 *
 */
public class ChartPoint {
    
    //==========================================================================
    // 
    // Constructor
    // 
    //--------------------------------------------------------------------------

    /**
     * チャートポイントを指定して新しくインスタンスを生成します。
     * 
     * @param xValue x軸の値
     * @param yValue y軸の値
     */
    public ChartPoint(double xValue, double yValue) {
        // No validation is done; passing NaN for either value is how partial points are built, and
        // every predicate and helper below relies on that convention.
        this.xValue = xValue;
        this.yValue = yValue;
    }

    //==========================================================================
    // 
    // Public Methods
    // 
    //--------------------------------------------------------------------------

    /**
     * 新しくインスタンスを生成して自身の値をx軸の値にセットします。
     * 
     * @param xValue x軸の値
     * @return 値がセットされたチャートポイント
     */
    public static ChartPoint ofX(double xValue) {
        return new ChartPoint(xValue, Double.NaN);
    }

    /**
     * 新しくインスタンスを生成して自身の値をy軸の値にセットします。
     * 
     * @param yValue y軸の値
     * @return 値がセットされたチャートポイント
     */
    public static ChartPoint ofY(double yValue) {
        return new ChartPoint(Double.NaN, yValue);
    }

    /**
     * 指定された値がnullまたは空かどうか検査します。
     * 
     * @return 指定された値がnullまたは空の場合はtrue、それ以外はfalse
     */
    public static boolean isNullOrEmpty(ChartPoint p) {
        // Empty means both coordinates are NaN; a point with just one value is not empty.
        return p == null || (Double.isNaN(p.xValue) && Double.isNaN(p.yValue));
    }
    
    /**
     * 現在値と指定されたチャートポイントの差分を取得します。
     * 
     * @param other 比較対象のチャートポイント
     * @return 現在値と指定されたチャートポイントの差分
     */
    public ChartPoint minus(ChartPoint other) {
        // The x difference is 0 only when neither point has x; if just one has x, NaN carries into
        // the result. For y, the difference is taken when either point has y, else 0. Example: (5,
        // NaN) minus (2, NaN) gives (3, 0).
        return new ChartPoint(
                !this.hasX() && !other.hasX() ?
                        0d :
                        this.xValue - other.xValue,
                        this.hasY() || other.hasY() ?
                                this.yValue - other.yValue :
                                0d);
    }

    /**
     * 現在値にx軸の値があるかどうか検査します。
     * 
     * @return 現在値にx軸の値がある場合はtrue、それ以外はfalse
     */
    public boolean hasX() {
        return !Double.isNaN(xValue);
    }

    /**
     * 現在値にy軸の値があるかどうか検査します。
     * 
     * @return 現在値にy軸の値がある場合はtrue、それ以外はfalse
     */
    public boolean hasY() {
        return !Double.isNaN(yValue);
    }
    
    /**
     * 現在値がx軸・y軸の値を両方持っているかどうかを検査します。
     * 
     * @return 現在値がx軸・y軸の値を持っている場合はtrue、それ以外はfalse
     */
    public boolean hasBoth() {
        return hasX() && hasY();
    }
    
    /**
     * x軸の値だけを持っているかどうか検査します。
     * 
     * @return x軸の値だけを持っている場合はtrue、それ以外はfalse
     */
    public boolean isXOnly() {
        return hasX() && !hasY();
    }
    
    /**
     * y軸の値だけを持っているかどうか検査します。
     * 
     * @return y軸の値だけを持っている場合はtrue、それ以外はfalse
     */
    public boolean isYOnly() {
        return !hasX() && hasY();
    }
    
    /**
     * 現在のチャートポイントをx軸の値が丸められたチャートポイントに変換します。
     * 
     * @return x軸の値が丸められたチャートポイント
     */
    public ChartPoint roundX() {
        // Math.round rounds halves upward and returns a long, so 2.5 becomes 3.0 and -2.5 becomes
        // -2.0. A NaN x stays NaN and y is untouched.
        return new ChartPoint(hasX() ? Math.round(xValue) : xValue, yValue);
    }
    
    /**
     * 現在のチャートポイントに対して、指定されたx軸・y軸の値オフセットを加算します。
     * 
     * @param xOffset x軸のオフセット値
     * @param yOffset y軸のオフセット値
     * @return オフセットが適用されたチャートポイント
     */
    public ChartPoint offset(double xOffset, double yOffset) {
        if (isNullOrEmpty(this)) {
            // An empty point is returned as the same instance. In the other branch a missing
            // coordinate stays NaN, so (NaN, 4) offset by (1, 2) gives (NaN, 6).
            return this;
        } else {
            return new ChartPoint(hasX() ? xValue + xOffset : xValue, hasY() ? yValue + yOffset : yValue);
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        // Object.equals is identity here, so a point always equals itself even when its values are
        // NaN.
        if (super.equals(obj)) {
            return true;
        }
        if (!(obj instanceof ChartPoint)) {
            return false;
        }
        ChartPoint other = (ChartPoint)obj;
        // Two x-only points compare only x, and two y-only points compare only y. Every other
        // pairing compares both values with ==. Since NaN never equals NaN, two distinct empty
        // points are unequal, and so is an x-only point against a full one.
        if (this.isXOnly() && other.isXOnly()) {
            return this.xValue == other.xValue;
        } else if(this.isYOnly() && other.isYOnly()) {
            return this.yValue == other.yValue;
        } else {
            return this.xValue == other.xValue && this.yValue == other.yValue;
        }
    }
    
    @Override
    public int hashCode() {
        // Both coordinates go into the hash, including NaN ones.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.appendDouble(xValue);
        builder.appendDouble(yValue);
        return builder.getTotal();
    }

    //==========================================================================
    // 
    // Fields
    // 
    //--------------------------------------------------------------------------

    /**
     * x軸の値を取得します。
     */
    public final double xValue;

    /**
     * y軸の値を取得します。
     */
    public final double yValue;
}
