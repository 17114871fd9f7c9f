package jp.co.alravel.pharos.enums;

/**
 * 四本値の表示方法です。
 */
public enum BarPresentationType {
    /** ローソク足 */
    CANDLE,
    /** 平均足 */
    HEIKIN_ASHI,
    /** バー(OHLC) */
    BAR,
    /** 終値の折れ線 */
    LINE
}
