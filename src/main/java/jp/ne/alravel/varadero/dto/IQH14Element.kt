/*
 * Turns one IQH14 row into a ChartBarData bar, or null when the date or a required value is
 * missing. toChartBarData picks one of two paths, and both start from parseDateTime.
 */
package jp.ne.alravel.varadero.dto

import java.util.Date

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH14Element
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData

import org.kodein.di.LateInitKodein

class IQH14Element : BaseIQH14Element() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }

    /**
     * Tick path: gzane fills all four value slots and yakjqnt becomes the volume. A null date, or
     * a null from emptyToNull for gzane, gives null.
     */
    private fun toTickChartBarData(): ChartBarData? {
        val dateTime = parseDateTime()
        if (dateTime != null) {
            StockAlertConverter.emptyToNull(gzane)?.let { jst ->
                return ChartBarData(dateTime, jst, jst, jst, jst).also {
                    it.volume = yakjqnt
                }
            }
        }
        return null
    }

    fun parseDateTime(): Date? {
        // When time is null, only the date is parsed, so rows without a time still get a Date.
        return if (time != null) StockAlertConverter.parseDateTime(date, time) else StockAlertConverter.parseDate(date)
    }

    fun toChartBarData(intervalType: IntervalType): ChartBarData? {
        if (intervalType == IntervalType.TICK) {
            return toTickChartBarData()
        }

        val dateTime = parseDateTime()
        if (dateTime != null) {
            // The four lets are nested, so a null from emptyToNull for any of hjmne, tkane, yasne
            // or gzane skips to the final return null.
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
