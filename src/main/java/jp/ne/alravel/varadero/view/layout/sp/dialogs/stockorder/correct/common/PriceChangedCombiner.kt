/*
 * Reports a price change: true when either optional price is empty or the two differ in value.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional

/**
 * ２つの価格が一致しない（またはいずれかが未設定の）場合にtrueを返すcombine関数。
 */
class PriceChangedCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R {
        // The comparison uses compareTo, which ignores scale, so 10.0 against 10 reads as
        // unchanged.
        val current = (t1 as RxOptional<*>).value as BigDecimal?
        val input = (t2 as RxOptional<*>).value as BigDecimal?
        return (current == null || input == null || current.compareTo(input) != 0) as R
    }
}
