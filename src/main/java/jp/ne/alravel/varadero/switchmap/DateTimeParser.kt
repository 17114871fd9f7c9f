package jp.ne.alravel.varadero.switchmap

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** Date/time string parsing. Owns its own [tokyoZone] for deterministic Asia/Tokyo output regardless
 * of caller device timezone. */
object DateTimeParser {

    /**
     * Every parser builds its Calendar in this zone, so the resulting instant does not depend on
     * the device's default timezone.
     */
    private val tokyoZone: TimeZone = TimeZone.getTimeZone("Asia/Tokyo")

    /** true only for the flag value "1". */
    fun isOneFlag(s: String?): Boolean = s == "1"

    /** Hour at [0, 2) and minute at [3, 5) → today's date at that time in Asia/Tokyo zone.
     * null when empty, "0" or not numeric. */
    fun parseHourMinute(hhmm: String): Date? {
        // Any other input shorter than 5 characters throws StringIndexOutOfBoundsException from
        // substring instead of returning null.
        if (hhmm.isEmpty() || hhmm == "0") return null
        // The character at index 2 is never checked, so "09:30" and "09x30" both give 09:30.
        // toIntOrNull also accepts a sign, so "-1" parses as -1.
        val hour = hhmm.substring(0, 2).toIntOrNull() ?: return null
        val minute = hhmm.substring(3, 5).toIntOrNull() ?: return null
        // getInstance starts from the current instant, so the date part is today's date in Tokyo.
        // Calendar is lenient by default: "09:75" rolls over to 10:15 rather than failing.
        val calendar = Calendar.getInstance(tokyoZone).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }

    /** "yyyyMMdd" → date at midnight in Asia/Tokyo zone. null on parse failure / "--------". */
    fun parseCompactDate(ymd: String): Date? {
        // The length check is what makes the fixed substring offsets below safe. "--------" would
        // fail toIntOrNull anyway.
        if (ymd.length != 8 || ymd == "--------") return null
        val year = ymd.substring(0, 4).toIntOrNull() ?: return null
        val month = ymd.substring(4, 6).toIntOrNull() ?: return null
        val day = ymd.substring(6).toIntOrNull() ?: return null
        // Months are zero-based in Calendar, so "12" becomes 11. The 6-argument set leaves
        // milliseconds from the current instant untouched, which is why they are cleared
        // separately.
        val calendar = Calendar.getInstance(tokyoZone).apply {
            set(year, month - 1, day, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }

    /** "yyyyMMddHHmm" → date+time to minutes in Asia/Tokyo zone (sec/ms zeroed). null on parse failure. */
    fun parseCompactDateMinute(ymdhm: String): Date? {
        // Only empty input is rejected. Non-empty input shorter than 12 characters throws from
        // substring, and anything past index 12 is ignored.
        if (ymdhm.isEmpty()) return null
        val year = ymdhm.substring(0, 4).toIntOrNull() ?: return null
        val month = ymdhm.substring(4, 6).toIntOrNull() ?: return null
        val day = ymdhm.substring(6, 8).toIntOrNull() ?: return null
        val hour = ymdhm.substring(8, 10).toIntOrNull() ?: return null
        val minute = ymdhm.substring(10, 12).toIntOrNull() ?: return null
        // Lenient Calendar rolls out-of-range fields over, so hour "24" moves the result to 00:00
        // of the next day.
        val calendar = Calendar.getInstance(tokyoZone).apply {
            set(year, month - 1, day, hour, minute, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }

    /** "yyyyMMddHHmmss" → date+time to seconds in Asia/Tokyo zone. null on parse failure. */
    fun parseCompactDateTime(ymdhms: String): Date? {
        // Only empty input is rejected. Non-empty input shorter than 14 characters throws from
        // substring, and anything past index 14 is ignored.
        if (ymdhms.isEmpty()) return null
        val year = ymdhms.substring(0, 4).toIntOrNull() ?: return null
        val month = ymdhms.substring(4, 6).toIntOrNull() ?: return null
        val day = ymdhms.substring(6, 8).toIntOrNull() ?: return null
        val hour = ymdhms.substring(8, 10).toIntOrNull() ?: return null
        val minute = ymdhms.substring(10, 12).toIntOrNull() ?: return null
        val second = ymdhms.substring(12, 14).toIntOrNull() ?: return null
        val calendar = Calendar.getInstance(tokyoZone).apply {
            set(year, month - 1, day, hour, minute, second)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }

    /** "yyyy-MM-dd" → date at midnight in Asia/Tokyo zone. null on parse failure / "--------". */
    fun parseDashedDate(ymd: String): Date? {
        // The length check guarantees the offsets below are in range. The separators at indices 4
        // and 7 are never checked.
        if (ymd.length != 10 || ymd == "--------") return null
        val year = ymd.substring(0, 4).toIntOrNull() ?: return null
        val month = ymd.substring(5, 7).toIntOrNull() ?: return null
        // With length fixed at 10, substring(8) always yields exactly two characters.
        val day = ymd.substring(8).toIntOrNull() ?: return null
        val calendar = Calendar.getInstance(tokyoZone).apply {
            set(year, month - 1, day, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }

    /** "yyyy-MM-dd HH:mm:ss" → date+time to seconds in Asia/Tokyo zone. null on parse failure. */
    fun parseDateTime(yyyymmddhhmmss: String): Date? {
        // Only empty input is rejected. Input shorter than 19 characters throws from substring.
        // The separators at indices 4, 7, 10, 13 and 16 are never checked.
        if (yyyymmddhhmmss.isEmpty()) return null
        val year = yyyymmddhhmmss.substring(0, 4).toIntOrNull() ?: return null
        val month = yyyymmddhhmmss.substring(5, 7).toIntOrNull() ?: return null
        val day = yyyymmddhhmmss.substring(8, 10).toIntOrNull() ?: return null
        val hour = yyyymmddhhmmss.substring(11, 13).toIntOrNull() ?: return null
        val minute = yyyymmddhhmmss.substring(14, 16).toIntOrNull() ?: return null
        val second = yyyymmddhhmmss.substring(17, 19).toIntOrNull() ?: return null
        val calendar = Calendar.getInstance(tokyoZone).apply {
            set(year, month - 1, day, hour, minute, second)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }
}
