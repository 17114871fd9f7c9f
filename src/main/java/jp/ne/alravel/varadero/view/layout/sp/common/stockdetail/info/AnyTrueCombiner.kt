/*
 * ORs five inputs, each of which must be a Boolean. Because || stops at the first true, the later
 * inputs are never cast.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import io.reactivex.functions.Function5

class AnyTrueCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, R : Any> : Function5<T1, T2, T3, T4, T5, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4, t5: T5): R = ((t1 as Boolean) || (t2 as Boolean) || (t3 as Boolean) || (t4 as Boolean) || (t5 as Boolean)) as R
}
