/*
 * Lists the actions selectable from the order-type popover and converts the new-margin-opening
 * actions into the matching OrderViewType.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.orderselect;

import jp.ne.alravel.varadero.enums.OrderViewType;

/**
 * 注文種別Popover アクション選択時の種別
 */
public enum OrderSelectActionType {

    /** 現物買 **/
    EQUITY_BUY,
    /** 現物売 **/
    EQUITY_SELL,
    /** 信用新規買 **/
    MARGIN_OPEN_BUY,
    /** 信用新規売 **/
    MARGIN_OPEN_SELL,
    /** 信用返済 **/
    MARGIN_CLOSE,
    /** 日計り信用新規買 **/
    DAY_MARGIN_OPEN_BUY,
    /** 日計り信用新規売 **/
    DAY_MARGIN_OPEN_SELL,
    /** 日計り信用返済 **/
    DAY_MARGIN_CLOSE,
    /** 照会 **/
    INQUIRY_ORDER;

    /**
     * Only the four opening actions, regular and day margin, buy or sell, are valid; for example
     * DAY_MARGIN_OPEN_SELL returns DAY_MARGIN_NEW_SELL.
     */
    public final OrderViewType toMarginNewOrderViewType() {
        switch (this) {
            case MARGIN_OPEN_BUY:
                return OrderViewType.MARGIN_NEW_BUY;
            case MARGIN_OPEN_SELL:
                return OrderViewType.MARGIN_NEW_SELL;
            case DAY_MARGIN_OPEN_BUY:
                return OrderViewType.DAY_MARGIN_NEW_BUY;
            case DAY_MARGIN_OPEN_SELL:
                return OrderViewType.DAY_MARGIN_NEW_SELL;
            // The other five constants, equity trades, both closes and INQUIRY_ORDER, throw
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("invalid OrderSelectActionType");
        }
    }
}
