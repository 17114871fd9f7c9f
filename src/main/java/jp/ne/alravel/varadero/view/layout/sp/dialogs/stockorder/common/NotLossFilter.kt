/*
 * Rejects only PaymentReserveType.LOSS; every other value passes, and so does null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.enums.PaymentReserveType

internal object NotLossFilter : (PaymentReserveType?) -> Boolean {

  override fun invoke(payRes: PaymentReserveType?): Boolean =
    payRes != PaymentReserveType.LOSS

}
