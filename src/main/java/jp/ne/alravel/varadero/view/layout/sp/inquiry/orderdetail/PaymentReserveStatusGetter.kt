/*
 * Getter for the element's reserveOrderSts status, not its orderSts; a null element gives null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderStatusType

internal object PaymentReserveStatusGetter : (IQH78Element?) -> OrderStatusType? {

    override fun invoke(param: IQH78Element?): OrderStatusType? = param?.reserveOrderSts
}
