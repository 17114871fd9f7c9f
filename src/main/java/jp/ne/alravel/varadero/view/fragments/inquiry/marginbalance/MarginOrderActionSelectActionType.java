package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance;

/**
 * 信用残 約定照会におけるアクション選択の種別
 */
public enum MarginOrderActionSelectActionType {
    /** 決済注文 **/
    MARGIN_ORDER_CLOSE,
    /** 取引明細 **/
    MARGIN_DETAIL
}
