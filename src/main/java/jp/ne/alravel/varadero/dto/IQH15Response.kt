/*
 * Cleans up an IQH15 response after the base fill, then builds chart bars with a two-part date and
 * time paging key.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH15Response
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isNullOrZero

class IQH15Response : BaseIQH15Response() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
        // Fields that isNullOrZero flags become null before the rows are converted.
        list?.forEach {
            if (it.hjmne.isNullOrZero()) it.hjmne = null
            if (it.tkane.isNullOrZero()) it.tkane = null
            if (it.yasne.isNullOrZero()) it.yasne = null
            if (it.gzane.isNullOrZero()) it.gzane = null
        }

        // A "0" in either key part becomes null, which makes toChartResponse return no key.
        if (nextkeyTime == "0") nextkeyTime = null
        if (nextkeyDate == "0") nextkeyDate = null
    }

    fun toChartResponse(intervalType: IntervalType): Pair<Pair<String, String>?, List<ChartBarData>> {
        val result  = list?.mapNotNull { it.toChartBarData(intervalType) } ?: listOf()
        var key: Pair<String, String>? = null
        // Local copies let the null check smart-cast, which mutable properties do not allow. A key
        // is returned only when both parts are non-null. For example, a set nextkeyDate with
        // nextkeyTime "0" gives a null key.
        val keyDate = nextkeyDate
        val keyTime = nextkeyTime
        if (keyDate != null && keyTime != null) {
            key = keyDate to keyTime
        }
        return key to result
    }
}
