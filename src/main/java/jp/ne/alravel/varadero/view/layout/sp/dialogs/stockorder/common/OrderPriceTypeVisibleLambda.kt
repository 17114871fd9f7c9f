/*
 * Decides whether the order price type is shown: true for every condition type except TRAILING.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.enums.OrderConditionType

internal object OrderPriceTypeVisibleLambda : (OrderConditionType) -> Boolean {
    override operator fun invoke(type: OrderConditionType): Boolean {
        return type != OrderConditionType.TRAILING
    }
}
