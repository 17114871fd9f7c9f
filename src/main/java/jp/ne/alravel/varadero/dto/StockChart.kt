/*
 * Converts one raw chart record into a ChartBarData for the requested interval. parseDateTime
 * parses date and time together when time is present, and date alone otherwise. Tick bars use
 * gzane for all four prices, with yakjqnt as volume. Other intervals need the date and all four of
 * hjmne, tkane, yasne and gzane, returning null if any is missing. They pick the volume source by
 * interval and also carry kaizan and urizan as margin buy and sell.
 */
package jp.ne.alravel.varadero.dto

import java.math.RoundingMode
import java.util.Date
import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseStockChart
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData
import org.kodein.di.LateInitKodein

/** チャート. */
class StockChart : BaseStockChart() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    /** ティックチャート情報の TO VO 変換  */
    private fun toTickChartBarData(): ChartBarData? {
        val cdate = parseDateTime() ?: return null
        val price = StockAlertConverter.emptyToNull(gzane) ?: return null
        // A tick has a single price, so open, high, low and close are all the same value.
        return ChartBarData(cdate, price, price, price, price).also {
            it.volume = yakjqnt
        }
    }

    /** 取引年月日の文字列を Date 型に変換する。  */
    fun parseDateTime(): Date? {
        return if (time != null) StockAlertConverter.parseDateTime(date, time)
        else StockAlertConverter.parseDate(date)
    }

    /** TO VO 変換.  */
    fun toChartBarData(intervalType: IntervalType): ChartBarData? {
        if (intervalType == IntervalType.TICK) return toTickChartBarData()

        val cdate = parseDateTime() ?: return null
        val open = StockAlertConverter.emptyToNull(hjmne) ?: return null
        val high = StockAlertConverter.emptyToNull(tkane) ?: return null
        val low = StockAlertConverter.emptyToNull(yasne) ?: return null
        val close = StockAlertConverter.emptyToNull(gzane) ?: return null
        // TICK never reaches this point because of the early return at the top of the method.
        val volume = when (intervalType) {
            IntervalType.TICK,
            IntervalType.ONE_MINUTE,
            IntervalType.TWO_MINUTES,
            IntervalType.THREE_MINUTES,
            IntervalType.FOUR_MINUTES,
            IntervalType.FIVE_MINUTES,
            IntervalType.TEN_MINUTES,
            IntervalType.FIFTEEN_MINUTES,
            IntervalType.THIRTY_MINUTES,
            IntervalType.SIXTY_MINUTES -> yakjqnt
            IntervalType.DAY -> baibtka
            IntervalType.WEEK,
            IntervalType.MONTH -> baibtka?.movePointLeft(3)?.setScale(0, RoundingMode.DOWN)
        }

        return ChartBarData(cdate, open, high, low, close).also {
            it.volume = volume
            it.marginBuy = kaizan
            it.marginSell = urizan
        }
    }
}
