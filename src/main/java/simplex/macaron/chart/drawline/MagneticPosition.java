package simplex.macaron.chart.drawline;

/**
 * 描画線の点を吸着させる、ローソク足の値です。
 */
public enum MagneticPosition {
    /** 高値・安値 */
    HIGH_LOW,
    /** 始値・高値・安値・終値 */
    OHLC
}
