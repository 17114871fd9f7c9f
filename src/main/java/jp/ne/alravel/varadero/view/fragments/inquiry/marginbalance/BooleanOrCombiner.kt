/*
 * Reactive combiner returning the logical OR of two values; both must be Boolean at runtime, or
 * the casts throw.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import io.reactivex.functions.BiFunction

class BooleanOrCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R = ((t1 as Boolean) || (t2 as Boolean)) as R
}
