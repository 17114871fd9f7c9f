/*
 * Decides which bars get a domain-axis tick and which date pattern labels them. It works from the
 * bar's interval and from its start and end times, converted to Tokyo local time. Intraday
 * intervals test the minute or hour of the start time. Longer intervals put a tick on a bar whose
 * start and end fall in different months or years. getFormat returns one of four shared
 * Japanese-locale patterns.
 */
package jp.ne.alravel.varadero.view.chart

import android.annotation.TargetApi

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Month
import java.util.Date
import java.util.Locale

import simplex.macaron.chart.axis.AxisFormatter
import simplex.macaron.chart.data.AbstractTimeDataset.Interval

@TargetApi(26)
open class TimeAxisFormatter : AxisFormatter {

    companion object {
        /**
         * These formats are shared by all instances and returned directly from getFormat.
         */
        private val timeFormat = SimpleDateFormat("HH:mm", Locale.JAPANESE)
        private val monthDayFormat = SimpleDateFormat("M/d", java.util.Locale.JAPANESE)
        private val shortDateFormat = SimpleDateFormat("yy/M/d", Locale.JAPANESE)
        private val yearMonthFormat = SimpleDateFormat("yyyy/M", Locale.JAPANESE)
    }

    override fun shouldShowTick(index: Int, start: Date?, end: Date?, interval: Interval?): Boolean {
        return when {
            // A negative index or a missing start, end or interval gives no tick, so the date
            // conversions below never see null.
            index < 0 -> false
            start == null -> false
            end == null -> false
            interval == null -> false
            else -> {
                when (interval) {
                    Interval.TEN_TICKS -> {
                        // Ten-tick bars are counted, not timed, so indices 0, 10 and 20 get ticks.
                        index % 10 == 0
                    }
                    Interval.TWENTY_TICKS -> {
                        ChartDateUtils.toLocalTime(start).minute % 10 == 0
                    }
                    Interval.ONE_MINUTE, Interval.THREE_MINUTES -> {
                        ChartDateUtils.toLocalTime(start).minute == 0
                    }
                    Interval.TWO_HOURS -> {
                        val startLocalTime = ChartDateUtils.toLocalTime(start)
                        // Example: 13:00 passes because the hour is odd, 14:30 passes because the
                        // hour is even, and 14:00 fails.
                        startLocalTime.minute == 0 && startLocalTime.hour % 2 == 1 ||
                            startLocalTime.minute == 30 && startLocalTime.hour % 2 == 0
                    }
                    Interval.ONE_MONTH -> {
                        // A tick marks a bar whose start and end fall in different months.
                        ChartDateUtils.toLocalDate(start).month != ChartDateUtils.toLocalDate(end).month
                    }
                    Interval.THREE_MONTHS -> {
                        val startLocalDate = ChartDateUtils.toLocalDate(start)
                        val endLocalDate = ChartDateUtils.toLocalDate(end)
                        // Month values run from 1 to 12, so only bars starting in January, April,
                        // July or October pass. When start and end are the same Date object, the
                        // tick is kept without the month comparison.
                        startLocalDate.month.value % 3 == 1 &&
                            (start === end || startLocalDate.month != endLocalDate.month)
                    }
                    Interval.ONE_YEAR -> {
                        val startLocalDate = ChartDateUtils.toLocalDate(start)
                        val endLocalDate = ChartDateUtils.toLocalDate(end)
                        startLocalDate.month === Month.JANUARY &&
                            (start === end || startLocalDate.year != endLocalDate.year)
                    }
                    else -> false
                }
            }
        }
    }

    override fun getFormat(interval: Interval?): DateFormat {
        return when (interval) {
            Interval.ONE_MONTH, Interval.THREE_MONTHS, Interval.ONE_YEAR -> monthDayFormat
            Interval.ONE_WEEK -> shortDateFormat
            Interval.TEN_YEARS -> yearMonthFormat
            else -> timeFormat
        }
    }
}
