/*
 * Adds commissionWithTax, the inherited commission plus consumptTax, which is null whenever either
 * one is null instead of treating it as zero; for example, 300 and 30 give 330.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal

import jp.ne.alravel.varadero.dto.base.BaseRefundExecDetailInformation

import org.kodein.di.LateInitKodein

/**
 * E片道約定詳細情報クラス
 */
class RefundExecDetailInformation : BaseRefundExecDetailInformation() { // no-args constructor

    /**
     * 手数料合算
     */
    val commissionWithTax: BigDecimal?
        get() = commission?.let { commissionSafe ->
            consumptTax?.let { consumptTaxSafe ->
                commissionSafe.add(consumptTaxSafe)
            }
        }

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
