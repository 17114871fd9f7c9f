package jp.ne.alravel.varadero.view.components.market;

/**
 * 遅延種別
 */
public enum DelayType {
    /** 最新値 **/
    REAL_TIME,
    /** 遅延値 **/
    DELAYED,
    /** 終値 **/
    LAST_CLOSE
}
