/*
 * Formats and parses dates with one SimpleDateFormat per thread, fixed to the Japanese locale and
 * the Asia/Tokyo time zone. Each call applies its own pattern to that shared instance before using
 * it, so no pattern carries over between calls. formatDate turns a DateFormatType and a suffix
 * into a pattern through toEnumString, then calls format.
 */
package simplex.laguna.core.utils

import android.content.Context
import simplex.laguna.core.extensions.toEnumString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Provides utility methods for formatting and parsing dates.
 */
class DateFormats {

    object DateFormatHolder {
        init {
            ObjectRegistry.register(this)
        }

        val timeZone = TimeZone.getTimeZone("Asia/Tokyo")

        val locale = Locale.JAPANESE

        /**
         * SimpleDateFormat is mutable and not thread-safe, so each thread gets its own instance;
         * the empty pattern is always replaced before use.
         */
        val formatCache = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("", locale).apply {
                    calendar = Calendar.getInstance(DateFormatHolder.timeZone, locale)
                }
            }
        }
    }

    companion object DateFormatHelper {
        @JvmStatic
        fun getFormat(): SimpleDateFormat {
            return DateFormatHolder.formatCache.get()!!
        }

        @JvmStatic
        fun parse(date: String?, pattern: String): Date? {
            if (date == null) return null
            val format = getFormat()
            // The pattern must be set first, because the instance keeps whatever pattern the last
            // call on this thread applied.
            format.applyPattern(pattern)
            return format.parse(date)
        }

        @JvmStatic
        fun format(date: Date?, pattern: String): String? {
            if (date == null) return null
            val format = getFormat()
            format.applyPattern(pattern)
            return format.format(date)
        }

        @JvmStatic
        fun formatDate(
            date: Date?,
            type: DateFormatType,
            context: Context,
            suffixType: DateFormatSuffixType = DateFormatSuffixType.DEFAULT,
            defaultString: String? = null
        ): String? {
            if (date == null) {
                // With a suffix value of "short" the key becomes "short.default"; with a null
                // value it is just "default".
                val suffix = suffixType.value?.let { "$it.default" } ?: "default"
                return defaultString ?: type.toEnumString(context, suffix)
            }
            return format(date, type.toEnumString(context, suffixType.value))
        }
    }
}
