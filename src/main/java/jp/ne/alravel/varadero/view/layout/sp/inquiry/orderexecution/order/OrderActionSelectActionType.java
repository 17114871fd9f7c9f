/*
 * Enumerates the four actions that can be chosen for an order.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order;

public enum OrderActionSelectActionType {
    ORDER_DETAIL,
    CORRECT_ORDER,
    CANCEL_ORDER,
    CANCEL
}
