/*
 * Cleans up an IQH14 gateway response after the base class fills it. It then turns the rows into
 * chart bars and pairs them with nextkey as the paging key.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH14Response
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isNullOrZero

class IQH14Response : BaseIQH14Response() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        // super runs first so that list and nextkey are filled before the zero values below are
        // replaced.
        super.fillGwResponseWithLocalData(request)

        /**
         * Replacing zeros with nulls
         */
        list?.forEach {
            // Any of the four fields that isNullOrZero flags is set to null before toChartBarData
            // reads it.
            if (it.hjmne.isNullOrZero()) it.hjmne = null
            if (it.tkane.isNullOrZero()) it.tkane = null
            if (it.yasne.isNullOrZero()) it.yasne = null
            if (it.gzane.isNullOrZero()) it.gzane = null
        }

        // A blank nextkey becomes null, so toChartResponse never returns a blank key.
        if (nextkey?.isBlank() == true) nextkey = null
    }

    fun toChartResponse(intervalType: IntervalType): Pair<String?, List<ChartBarData>> {
        // Rows whose conversion gives null are dropped, and a null list gives an empty list. For
        // example, five rows with two failures give three bars.
        val result  = list?.mapNotNull { it.toChartBarData(intervalType) } ?: listOf()
        return nextkey to result
    }
}
