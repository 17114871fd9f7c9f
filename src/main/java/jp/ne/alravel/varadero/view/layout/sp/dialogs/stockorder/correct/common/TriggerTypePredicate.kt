/*
 * Same test as TriggerConditionPredicate: true only when the optional holds TRIGGER, false when it
 * is empty; the companion instance is a single shared Function.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

class TriggerTypePredicate<T : RxOptional<out OrderConditionType?>, R : Boolean> : Function<T, R> {
    companion object {
        val instance: Function<RxOptional<out OrderConditionType?>, Boolean> = TriggerTypePredicate()
    }

    override fun apply(t: T): R = (t.value == OrderConditionType.TRIGGER) as R
}
