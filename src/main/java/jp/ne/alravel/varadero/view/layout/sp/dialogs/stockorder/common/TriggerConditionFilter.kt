package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

/**
 * A single shared instance; the filter has no state, so one instance can be reused everywhere.
 */
object TriggerConditionFilter : Function<RxOptional<out OrderConditionType>, Boolean> {
    override fun apply(it: RxOptional<out OrderConditionType>): Boolean {
        // Only TRIGGER passes the filter; every other condition type is dropped.
        return it.value == OrderConditionType.TRIGGER
    }
}
