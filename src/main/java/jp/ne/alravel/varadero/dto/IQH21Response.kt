/*
 * Turns IQH21 rows into chart bars and pairs them with nextkey as the paging key.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH21Response
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData

import org.kodein.di.LateInitKodein

class IQH21Response : BaseIQH21Response() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }

    fun toChartResponse(intervalType: IntervalType): Pair<String?, List<ChartBarData>> {
        // Rows that convert to null are skipped, and a null list gives an empty list.
        val result  = list?.mapNotNull { it.toChartBarData(intervalType) } ?: listOf()
        return nextkey to result
    }
}
