/*
 * Combines an optional order condition type with an optional flag into one enabled state, for use
 * as an RxJava BiFunction such as in combineLatest.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

class OrderConditionEnabledCombiner<T1: RxOptional<OrderConditionType?>, T2: RxOptional<Boolean?>, R: Boolean> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        // TRIGGER or TRAILING pass the flag through, with null counting as false; any other type
        // or an empty condition gives false, so (TRAILING, empty) yields false.
        val enabled = when(t1.value) {
            OrderConditionType.TRIGGER,
            OrderConditionType.TRAILING -> t2.value == true
            else -> false
        } as R
        return enabled
    }
}
