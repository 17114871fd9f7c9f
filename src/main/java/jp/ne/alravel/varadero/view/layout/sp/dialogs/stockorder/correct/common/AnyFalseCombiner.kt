/*
 * Combines four optional boolean values into one flag that is true when at least one of them holds
 * false; an empty optional counts as neither true nor false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function4
import simplex.laguna.core.rx.RxOptional

/**
 * 複数の真偽値を結合して、
 * １つでも false があれば true、
 * なければ false を返す。
 */
class AnyFalseCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : Function4<T1, T2, T3, T4, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        val first = (t1 as RxOptional<*>).value as Boolean?
        val second = (t2 as RxOptional<*>).value as Boolean?
        val third = (t3 as RxOptional<*>).value as Boolean?
        val fourth = (t4 as RxOptional<*>).value as Boolean?
        return listOf(first, second, third, fourth).let {
            // For example, (true, empty, false, true) gives true, while four empty optionals give
            // false.
            if (it.isNotEmpty()) it.contains(false) else true
        } as R
    }
}
