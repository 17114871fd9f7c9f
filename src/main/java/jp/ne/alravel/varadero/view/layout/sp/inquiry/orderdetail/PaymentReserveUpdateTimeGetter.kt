/*
 * Getter returning a payment reserve order's update time, updTM, or null for a null order.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.util.Date
import jp.ne.alravel.varadero.dto.PaymentReserveOrder

internal object PaymentReserveUpdateTimeGetter : (PaymentReserveOrder?) -> Date? {

    override fun invoke(param: PaymentReserveOrder?): Date? = param?.updTM
}
