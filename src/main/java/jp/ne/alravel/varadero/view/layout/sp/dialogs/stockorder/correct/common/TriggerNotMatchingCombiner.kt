/*
 * Returns true when the optional condition type is TRIGGER or TRAILING and the optional flag is
 * explicitly false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderConditionType
import simplex.laguna.core.rx.RxOptional

/**
 * 注文条件区分が逆指値/トレーリングで、かつフラグがfalseの場合にtrueを返す
 * combine関数。
 */
class TriggerNotMatchingCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R {
        val conditionType = (t1 as RxOptional<*>).value as OrderConditionType?
        val isMarketOrdering = (t2 as RxOptional<*>).value as Boolean?
        return listOf(conditionType, isMarketOrdering).let {
            // If either value is empty the result is false, so (TRIGGER, empty) gives false, while
            // (TRAILING, false) gives true and (NORMAL, false) gives false.
            if (it[0] == null || it[1] == null) false else {
                (it[0] == OrderConditionType.TRIGGER ||
                    it[0] == OrderConditionType.TRAILING) &&
                    isMarketOrdering == false
            }
        } as R
    }
}
