package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import io.reactivex.functions.BiFunction

/**
 * 一つ目が true かつ二つ目が false のときに true を返す
 */
class EmptyVisibilityCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        // (true, false) gives true, and every other pair gives false.
        return (t1 as Boolean && !(t2 as Boolean)) as R
    }
}
