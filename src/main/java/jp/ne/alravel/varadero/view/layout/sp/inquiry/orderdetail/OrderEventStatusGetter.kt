/*
 * Getter for an order's history event status, read from its eventCD field, with null returned for
 * a null order.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.Order
import jp.ne.alravel.varadero.enums.OrderHistoryOrderStatusType

internal object OrderEventStatusGetter : (Order?) -> OrderHistoryOrderStatusType? {

    override fun invoke(param: Order?): OrderHistoryOrderStatusType? = param?.eventCD
}
