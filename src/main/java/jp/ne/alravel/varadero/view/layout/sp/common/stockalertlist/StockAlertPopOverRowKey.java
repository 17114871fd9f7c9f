/*
 * Keys identifying each of the stock-alert popover's five rows.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist;

/**
 * 株価アラート PopOverの行のキー
 */
public enum StockAlertPopOverRowKey {
    DELETE_SELECTED,
    DELETE_ACHIEVED,
    DELETE_ALL,
    ADD_STOCK,
    ADD_N225
}
