/*
 * Gives the order-execution inquiry screens one shared view model through getState.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution;

// 約定照会で共通利用するViewModelを提供する
public interface OrderExecutionHolder {
    InquiryOrderExecutionSharedViewModel getState();
}
