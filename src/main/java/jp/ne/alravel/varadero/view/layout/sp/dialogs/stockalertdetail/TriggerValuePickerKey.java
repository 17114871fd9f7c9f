/*
 * Three keys whose declaration order fixes their ordinals at 0, 1 and 2, the slots the trigger
 * lookup tables use.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail;

public enum TriggerValuePickerKey {
    STOCK_PRICE,
    MARKET_INDEX_PRICE,
    UP_DOWN_RATIO,
    ;
}
