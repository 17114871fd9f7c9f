/*
 * Gives true only when the count is above zero and the flag is true; the casts require a Number
 * and a Boolean.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

/** 件数とフラグの組み合わせ処理 */
class UnreadFlagCombiner<T1 : Any, T2 : Any, R : Any> : io.reactivex.functions.BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        val booleanValue = t2 as Boolean
        return ((t1 as Number).toInt() > 0 && booleanValue) as R
    }
}
