/*
 * Turns the IQH11 reply into a chart result: a pair holding the next key for paging and the bar
 * list converted at the given interval.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH11Response
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData

import org.kodein.di.LateInitKodein

/**
 * [IQH11Request]のレスポンスデータ
 *
 */
class IQH11Response : BaseIQH11Response() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }


    fun toChartResponse(intervalType: IntervalType): Pair<String?, List<ChartBarData>> {

        val next = nextkey
        // Entries whose conversion gives null are dropped, and a null list gives an empty one, so
        // the second value is never null.
        val lst = list?.mapNotNull {
            it.toChartBarData(intervalType)
        } ?: emptyList()

        return Pair(next, lst)
    }

}
