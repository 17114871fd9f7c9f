/*
 * Keeps a payment reserve type only when the hasPaymentReserve extension returns true for it; a
 * null value is passed to that extension unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.extensions.hasPaymentReserve

internal object HasPaymentReserveFilter : (PaymentReserveType?) -> Boolean {

  override fun invoke(paymentReserveType: PaymentReserveType?): Boolean =
    paymentReserveType.hasPaymentReserve

}
