/*
 * Extracts the loss width from a payment reserve order, or null when no order is given.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.PaymentReserveOrder

internal object PaymentReserveLossWidth : (PaymentReserveOrder?) -> BigDecimal? {

    override fun invoke(value: PaymentReserveOrder?) = value?.lossWidth
}
