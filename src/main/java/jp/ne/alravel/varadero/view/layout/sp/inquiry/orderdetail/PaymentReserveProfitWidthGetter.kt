/*
 * Getter returning a payment reserve order's profitWidth amount, or null when the order itself is
 * null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.PaymentReserveOrder

internal object PaymentReserveProfitWidthGetter : (PaymentReserveOrder?) -> BigDecimal? {

    override fun invoke(param: PaymentReserveOrder?): BigDecimal? = param?.profitWidth
}
