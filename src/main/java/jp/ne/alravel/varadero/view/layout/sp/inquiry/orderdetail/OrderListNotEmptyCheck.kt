/*
 * Returns true only when the order list is non-null and holds at least one element.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import jp.ne.alravel.varadero.dto.Order

internal object OrderListNotEmptyCheck : (List<Order>?) -> Boolean {

    override fun invoke(param: List<Order>?): Boolean = param.isNullOrEmpty().not()
}
