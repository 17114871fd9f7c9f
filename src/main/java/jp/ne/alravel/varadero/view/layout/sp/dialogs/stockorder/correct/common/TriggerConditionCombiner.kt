/*
 * Maps the optional order condition type to a pass or fail flag, and reads the price-bound result
 * only for TRIGGER orders.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

/**
 * 注文条件区分に応じて、価格の位置関係のチェック結果を返すcombine関数。
 */
class TriggerConditionCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R {
        val conditionType = (t1 as RxOptional<*>).value as OrderConditionType?
        val isCurrentPriceBound = (t2 as RxOptional<*>).value as Boolean?
        return when (conditionType) {
            // NORMAL and TRAILING always pass. A missing type, any other type, or a TRIGGER with
            // an empty bound result fails.
            null -> false
            OrderConditionType.NORMAL -> true
            OrderConditionType.TRIGGER -> isCurrentPriceBound ?: false
            OrderConditionType.TRAILING -> true
            else -> false
        } as R
    }
}
