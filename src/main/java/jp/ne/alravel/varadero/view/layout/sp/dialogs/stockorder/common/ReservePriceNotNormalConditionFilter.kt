/*
 * Predicate over an optional order condition type that is true for anything but NORMAL, null
 * included.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.enums.OrderConditionType

internal object ReservePriceNotNormalConditionFilter : Function1<OrderConditionType?, Boolean> {
    override fun invoke(p1: OrderConditionType?) = p1 != OrderConditionType.NORMAL
}
