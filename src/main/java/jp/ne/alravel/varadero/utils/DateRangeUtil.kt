/*
 * Builds a list of calendar days counted back or forward from today, with one Date for each offset
 * in start..end.
 */
package jp.ne.alravel.varadero.utils

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import simplex.laguna.core.utils.DateFormats

object DateRangeUtil {
    fun buildDateList(
        start: Int = 0,
        end: Int,
        forward: Boolean = false,
        timeZone: TimeZone = DateFormats.DateFormatHolder.timeZone
    ): List<Date> = (start..end)
        .map { index ->
            val cal = Calendar.getInstance(timeZone)
            // Clearing every time-of-day field puts each Date at the start of its day in timeZone.
            cal.clear(Calendar.AM_PM)
            cal.clear(Calendar.HOUR_OF_DAY)
            cal.clear(Calendar.HOUR)
            cal.clear(Calendar.MINUTE)
            cal.clear(Calendar.SECOND)
            cal.clear(Calendar.MILLISECOND)
            // Offsets are whole days. With start 0, end 2 and forward false, the list is today,
            // yesterday and the day before. A start greater than end gives an empty list.
            when (forward) {
                true -> cal.add(Calendar.DATE, index)
                false -> cal.add(Calendar.DATE, -index)
            }
            cal.time
        }.toList()
}
