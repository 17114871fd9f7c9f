/*
 * Rx Function that maps an optional order condition to true unless it holds
 * OrderConditionType.TRIGGER. One shared instance is exposed to Java as the static field
 * NON_TRIGGER_FILTER.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

class NonTriggerOrderFilter : Function<RxOptional<out OrderConditionType>, Boolean> {
    companion object {
        @JvmField
        val NON_TRIGGER_FILTER = NonTriggerOrderFilter()
    }

    override fun apply(it: RxOptional<out OrderConditionType>): Boolean {
        // A null value compares unequal to TRIGGER, so it yields true.
        return it.value != OrderConditionType.TRIGGER
    }
}
