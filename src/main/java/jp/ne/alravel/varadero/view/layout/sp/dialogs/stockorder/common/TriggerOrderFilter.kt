/*
 * Rx Function that maps an optional order condition to true only when it holds
 * OrderConditionType.TRIGGER. One shared instance is exposed to Java as the static field
 * TRIGGER_FILTER.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

class TriggerOrderFilter : Function<RxOptional<out OrderConditionType>, Boolean> {
    companion object {
        @JvmField
        val TRIGGER_FILTER = TriggerOrderFilter()
    }

    override fun apply(it: RxOptional<out OrderConditionType>): Boolean {
        // A null value does not equal TRIGGER, so it yields false.
        return it.value == OrderConditionType.TRIGGER
    }
}
