/*
 * Converts a Date to its local date or time in a given zone, with Asia/Tokyo as the default zone;
 * both public conversions go through the same Instant-to-ZonedDateTime step.
 */
package jp.ne.alravel.varadero.view.chart

import android.annotation.TargetApi

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

object ChartDateUtils {

    @TargetApi(26)
    private fun toZonedDateTime(
        value: Date,
        zoneId: ZoneId,
    ): ZonedDateTime {
        return value.toInstant().atZone(zoneId)
    }

    @TargetApi(26)
    @JvmOverloads
    fun toLocalDate(
        value: Date,
        zoneId: ZoneId = ZoneId.of("Asia/Tokyo"),
    ): LocalDate {
        return toZonedDateTime(value, zoneId).toLocalDate()
    }

    @TargetApi(26)
    @JvmOverloads
    fun toLocalTime(
        value: Date,
        zoneId: ZoneId = ZoneId.of("Asia/Tokyo"),
    ): LocalTime {
        return toZonedDateTime(value, zoneId).toLocalTime()
    }
}
