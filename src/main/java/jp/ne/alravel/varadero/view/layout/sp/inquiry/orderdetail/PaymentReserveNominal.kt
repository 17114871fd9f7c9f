/*
 * Extracts the nominal amount from a payment reserve order, or null when the order is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.PaymentReserveOrder

internal object PaymentReserveNominal : (PaymentReserveOrder?) -> BigDecimal? {

    override fun invoke(value: PaymentReserveOrder?) = value?.nominal
}
