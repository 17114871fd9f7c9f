/*
 * Getter exposing the element's orderSts status value, returning null when the element is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderStatusType

internal object OrderDetailStatusGetter : (IQH78Element?) -> OrderStatusType? {

    override fun invoke(param: IQH78Element?): OrderStatusType? = param?.orderSts
}
