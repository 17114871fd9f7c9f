package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction

/**
 * Emits true only when both of the latest inputs are true. Callers may negate the result, as
 * visibility rules do.
 */
class BooleanAndCombiner<T1: Boolean, T2: Boolean, R: Boolean> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        return (t1 && t2) as R
    }
}
