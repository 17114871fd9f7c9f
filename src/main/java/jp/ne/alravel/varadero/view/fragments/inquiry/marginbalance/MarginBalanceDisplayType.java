package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance;

/**
 * 信用残画面の表示タイプ
 */
public enum MarginBalanceDisplayType {
    /** 個別 **/
    INDIVIDUAL,
    /** まとめ **/
    SUMMARIZE,
}
