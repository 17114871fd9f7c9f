/*
 * Reads the event code from a payment reserve order, returning null whenever the order itself is
 * null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.PaymentReserveOrder
import jp.ne.alravel.varadero.enums.PaymentReserveOrderStatusType

internal object PaymentReserveEventCd : (PaymentReserveOrder?) -> PaymentReserveOrderStatusType? {

    override fun invoke(value: PaymentReserveOrder?) = value?.eventCD
}
