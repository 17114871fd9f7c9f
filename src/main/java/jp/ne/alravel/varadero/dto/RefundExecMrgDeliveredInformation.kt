/*
 * Derives order-level totals from mrgPerExecPriceList, recomputing them on every property read.
 * Each total counts a null item field as zero but is null when the list itself is null. An empty
 * list gives zero for every total except execPrice, which gives null.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal
import java.math.RoundingMode

import jp.ne.alravel.varadero.dto.base.BaseRefundExecMrgDeliveredInformation

import org.kodein.di.LateInitKodein

/**
 * E両解注文約定状況情報クラス
 */
class RefundExecMrgDeliveredInformation : BaseRefundExecMrgDeliveredInformation() { // no-args constructor

    /**
     * 加重平均単価
     */
    val execPrice: BigDecimal?
        get() {

            // Sum of price times quantity over the executions; for example, 100 x 2 and 103 x 1
            // give 303.
            val price = mrgPerExecPriceList?.map { (it.execPrice ?: BigDecimal.ZERO).multiply(it.execNominal ?: BigDecimal.ZERO) }
                    ?.fold(BigDecimal.ZERO) { total, value -> total.add(value) }

            // The same quantity sum that execNominal returns, used here as the divisor; in the
            // example above it is 3, so 303 / 3 gives 101.0.
            val nominalTotal = mrgPerExecPriceList?.map { it.execNominal ?: BigDecimal.ZERO }
                    ?.fold(BigDecimal.ZERO) { total, value -> total.add(value) }

            return when {
                // Null when the list is null, or when the sum is zero in value, at any scale, which
                // includes an empty list. Otherwise the result is floored to one decimal place, so
                // 101.66 becomes 101.6.
                price == null || price.signum() == 0 -> null
                else -> price.divide(nominalTotal, 1, RoundingMode.FLOOR)
            }
        }

    /**
     * 約定数量
     */
    val execNominal: BigDecimal?
        get() = mrgPerExecPriceList?.map { it.execNominal ?: BigDecimal.ZERO }
                ?.fold(BigDecimal.ZERO) { total, value -> total.add(value) }

    /**
     * 手数料合計
     */
    val totalCommission: BigDecimal?
        get() {
            // For each execution, quotation commission, commission and consumption tax are added,
            // and the results are summed; for example, 50+200+20 and 0+100+10 give 380.
            return mrgPerExecPriceList?.map {
                val seibaCommission = it.quotationCommission ?: BigDecimal.ZERO
                val commission = it.commission ?: BigDecimal.ZERO
                val consumptTax = it.consumptTax ?: BigDecimal.ZERO
                seibaCommission.add(commission).add(consumptTax)
            }?.fold(BigDecimal.ZERO) { total, value -> total.add(value) }
        }

    /**
     * 受渡金額合計
     */
    val paymentAmt: BigDecimal?
        get() = mrgPerExecPriceList?.map { it.paymentAmt ?: BigDecimal.ZERO }
                ?.fold(BigDecimal.ZERO) { total, value -> total.add(value) }

    /**
     * 受渡経費合計
     */
    val paymentExpense: BigDecimal?
        get() = mrgPerExecPriceList?.map { it.paymentExpense ?: BigDecimal.ZERO }
                ?.fold(BigDecimal.ZERO) { total, value -> total.add(value) }

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
