/*
 * Copies the ten alert fields of an IQH19 response, from alertId to execTime, into a new
 * StockAlertResult. Nothing is converted or checked, so nulls pass through unchanged.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH19Response

import org.kodein.di.LateInitKodein

class IQH19Response : BaseIQH19Response() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }

    fun toStockAlertResult(): StockAlertResult {
        val result = StockAlertResult()
        result.alertId = alertId
        result.secKbn = secKbn
        result.thjcd = thjcd
        result.dscrCD = dscrCD
        result.triggerType = triggerType
        result.triggerValue = triggerValue
        result.triggerCondition = triggerCondition
        result.triggerStatus = triggerStatus
        result.execDT = execDT
        result.execTime = execTime
        return result
    }
}
