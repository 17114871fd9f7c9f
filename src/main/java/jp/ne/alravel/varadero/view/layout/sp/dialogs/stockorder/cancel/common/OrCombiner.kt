/*
 * Combines two emitted values with logical OR. Both inputs and R must be Boolean for the casts to
 * hold.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import io.reactivex.functions.BiFunction

class OrCombiner<T1: Any, T2: Any, R: Any> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        val booleanValue = t2 as Boolean
        return ((t1 as Boolean) || booleanValue) as R
    }
}
