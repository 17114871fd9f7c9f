/*
 * RxJava Function that is true only when the optional holds TRIGGER, and false when it is empty;
 * the companion instance can be shared across streams.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

class TriggerConditionPredicate<T: RxOptional<out OrderConditionType?>, R : Boolean> : Function<T, R> {
    companion object {
        val instance: Function<RxOptional<out OrderConditionType?>, Boolean> = TriggerConditionPredicate()
    }
    override fun apply(t: T): R = (t.value == OrderConditionType.TRIGGER) as R
}
