/*
 * Turns one IQH15 row into a ChartBarData bar, or null when its date or a required value is
 * missing. toChartBarData chooses the tick path (gzane only) or the full path (hjmne, tkane,
 * yasne, gzane). Both paths use parseDateTime, which reads time only when it is set.
 */
package jp.ne.alravel.varadero.dto

import java.util.Date

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH15Element
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData

import org.kodein.di.LateInitKodein

class IQH15Element : BaseIQH15Element() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }

    /**
     * gzane fills all four value slots, and no volume is set. A null date or a null from
     * emptyToNull gives null.
     */
    private fun toTickChartBarData(): ChartBarData? {
        val dateTime = parseDateTime()
        if (dateTime != null) {
            StockAlertConverter.emptyToNull(gzane)?.let { jst ->
                return ChartBarData(dateTime, jst, jst, jst, jst)
            }
        }
        return null
    }

    fun parseDateTime(): Date? {
        return if (time != null) StockAlertConverter.parseDateTime(date, time) else StockAlertConverter.parseDate(date)
    }

    fun toChartBarData(intervalType: IntervalType): ChartBarData? {
        if (intervalType == IntervalType.TICK) {
            return toTickChartBarData()
        }

        val dateTime = parseDateTime()
        if (dateTime != null) {
            // The values go to ChartBarData in the order hjmne, tkane, yasne, gzane. A null at any
            // step falls through to return null.
            StockAlertConverter.emptyToNull(hjmne)?.let { jst ->
                StockAlertConverter.emptyToNull(tkane)?.let { hgt ->
                    StockAlertConverter.emptyToNull(yasne)?.let { lct ->
                        StockAlertConverter.emptyToNull(gzane)?.let { ost ->
                            return ChartBarData(dateTime, jst, hgt, lct, ost)
                        }
                    }
                }
            }
        }

        return null
    }
}
