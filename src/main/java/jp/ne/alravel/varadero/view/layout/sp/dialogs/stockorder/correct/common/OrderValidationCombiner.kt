/*
 * Combines seven inputs into an optional tri-state answer: true when the entered widths match the
 * current execution prices, false on a mismatch or an exceeded loss, and empty when it cannot
 * decide. The profit check runs first and the loss check second. Each runs only when its own flag
 * is set, and either can return early.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function7
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional

/**
 * 入力価格と現在の価格を比較し、一致する場合はtrue、
 * 一致しない場合はfalse、判定できない場合はnullを返すcombine関数。
 */
class OrderValidationCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, R : Any> :
    Function7<T1, T2, T3, T4, T5, T6, T7, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4, t5: T5, t6: T6, t7: T7): R {
        val isReserveFill = t1 as Boolean
        val limitPrice = (t2 as RxOptional<*>).value as BigDecimal?
        val isInput = t3 as Boolean
        val triggerPrice = (t4 as RxOptional<*>).value as BigDecimal?
        val existMatchId = t5 as Boolean
        val exceededLoss = t6 as Boolean
        val currentPrices = (t7 as RxOptional<*>).value as OrderExecutionPrices?

        val empty = RxOptional(null as Boolean?)

        // Without current prices nothing can be checked, so the result is empty even when the loss
        // is exceeded.
        if (currentPrices == null) return empty as R

        var result = empty

        // With no match id only the exceeded-loss flag matters; when that flag is unset the result
        // stays empty.
        if (!existMatchId) {
            when {
                exceededLoss -> result = RxOptional(false)
                else -> {
                }
            }
        } else {
            when {
                isReserveFill -> {
                    val absProfitWidth = currentPrices.absProfitWidth
                    when {
                        limitPrice == null -> return empty as R
                        absProfitWidth == null -> return empty as R
                        // compareTo ignores scale, so a limit price of 100.0 against a width of
                        // 100 counts as a match.
                        limitPrice.compareTo(absProfitWidth) != 0 -> return RxOptional(false) as R
                        else -> {
                        }
                    }
                }

                else -> {
                }
            }
            when {
                // The loss check runs even after the profit check passed, so both widths must
                // match when both flags are set.
                isInput -> {
                    val absLossWidth = currentPrices.absLossWidth
                    when {
                        triggerPrice == null -> return empty as R
                        absLossWidth == null -> return empty as R
                        triggerPrice.compareTo(absLossWidth) != 0 -> return RxOptional(false) as R
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }

            // Reached only when every enabled check passed; if neither flag is set the result
            // stays empty.
            if (isReserveFill || isInput) result = RxOptional(true)
        }
        return result as R
    }
}
