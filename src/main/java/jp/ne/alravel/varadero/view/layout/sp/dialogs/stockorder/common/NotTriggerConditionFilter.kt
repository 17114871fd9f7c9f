/*
 * Rejects only OrderConditionType.TRIGGER, so every other condition and null yield true.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.enums.OrderConditionType

internal object NotTriggerConditionFilter : (OrderConditionType?) -> Boolean {

  override fun invoke(orderCondition: OrderConditionType?) =
    orderCondition != OrderConditionType.TRIGGER

}
