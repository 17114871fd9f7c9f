/*
 * Getter returning an order's applyTM date, or null when the order is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import java.util.Date
import jp.ne.alravel.varadero.dto.Order

internal object OrderApplyTimeGetter : (Order?) -> Date? {

    override fun invoke(param: Order?): Date? = param?.applyTM
}
