/*
 * Returns true for any order condition type other than TRAILING; OrderPriceFormInit maps it over
 * the condition stream.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.enums.OrderConditionType

internal object NotTrailingPredicate : (OrderConditionType) -> Boolean {
    override fun invoke(t: OrderConditionType) =
            t != OrderConditionType.TRAILING
}
