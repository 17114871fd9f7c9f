/*
 * Reads gateway text fields into Boolean, Date, BigDecimal and Int values, where null or empty
 * input gives null or a default instead of an exception. Dates are routed by string length to the
 * imported converter parsers. A separate date and time are first joined into one compact string.
 * The extension forms live inside the object, and the named functions below them take the value as
 * an argument instead.
 */
package jp.ne.alravel.varadero.extensions

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.data.api.converter.parser.isOneFlag
import jp.ne.alravel.varadero.data.api.converter.parser.parseCompactDate
import jp.ne.alravel.varadero.data.api.converter.parser.parseCompactDateMinute
import jp.ne.alravel.varadero.data.api.converter.parser.parseCompactDateTime
import jp.ne.alravel.varadero.data.api.converter.parser.parseDashedDate
import jp.ne.alravel.varadero.data.api.converter.parser.parseDateTime
import jp.ne.alravel.varadero.data.api.converter.parser.parseHourMinute

import simplex.laguna.core.utils.NumberFormats

object StringParsers {
    /**
     * Null or empty gives default; any other text is decided by isOneFlag.
     */
    inline fun String?.toBooleanOr(default: Boolean = false): Boolean {
        return when {
            this.isNullOrEmpty() -> default
            else -> this.isOneFlag()
        }
    }

    /**
     * Normalises a time to six characters: "0930" and "09:30" both become "093000", six characters
     * pass unchanged, and any other length gives null.
     */
    private fun String?.toFullTime(): String? {
        if (this == null) return null
        return when (this.length) {
            4 -> "${this}00"
            5 -> "${this.replace(":", "")}00"
            6 -> this
            else -> null
        }
    }

    fun String?.parseDate(): Date? {
        if (this == null) return null
        // Only the length picks the parser, so the text's shape is not checked here; a length with
        // no case gives null.
        return when (this.length) {
            5 -> this.parseHourMinute()

            // an all-zero date means no date
            8 -> if (this == "00000000") null else this.parseCompactDate()

            10 -> this.parseDashedDate()
            12 -> this.parseCompactDateMinute()
            14 -> this.parseCompactDateTime()
            19 -> this.parseDateTime()
            else -> null
        }
    }

    /**
     * The time is padded to six characters first. An 8-character date plus "0930" makes 14
     * characters and reaches parseCompactDateTime, while a 10-character date makes 16 characters
     * and gives null.
     */
    fun String?.parseDateWithTime(time: String?): Date? {
        val fullTime = time.toFullTime()
        return when {
            this == null || fullTime == null || this.isEmpty() || fullTime.isEmpty() -> null
            else -> "$this$fullTime".parseDate()
        }
    }

    /**
     * Commas are dropped before parsing, so "1,234.5" is read as "1234.5".
     */
    fun String?.parseDecimal(): BigDecimal? {
        return when {
            this.isNullOrEmpty() -> null
            else -> NumberFormats.parseDecimal(this.replace(",", ""))
        }
    }

    fun String?.parseInt(): Int? {
        // Commas are not stripped here, so "1,000" gives null; so does any value beyond the Int
        // range.
        return this?.toIntOrNull()
    }

    inline fun String?.nonEmptyOrNull(): String? {
        return when {
            this.isNullOrEmpty() -> null
            else -> this
        }
    }

    /**
     * The DTOs read gateway values through these names; each is the rule above of the same meaning.
     */
    fun String?.nonEmpty(): String? = nonEmptyOrNull()

    fun String?.emptyOrNull(): String? = nonEmptyOrNull()

    fun String?.toStringOrNonEmptyOrNull(): String? = nonEmptyOrNull()

    fun String?.parseBigDecimal(): BigDecimal? = parseDecimal()

    @JvmName("nonEmptyOrNullOf")
    fun nonEmptyOrNull(value: String?): String? = value.nonEmptyOrNull()

    fun parseString(value: String?): String? = value.nonEmptyOrNull()

    @JvmName("parseDecimalOf")
    fun parseDecimal(value: String?): BigDecimal? = value.parseDecimal()

    fun parseNumber(value: String?): BigDecimal? = value.parseDecimal()

    @JvmName("parseDateOf")
    fun parseDate(value: String?): Date? = value.parseDate()

    @JvmName("parseDateWithTimeOf")
    fun parseDateWithTime(date: String?, time: String?): Date? = date.parseDateWithTime(time)

    @JvmName("parseIntOf")
    fun parseInt(value: String?): Int? = value.parseInt()

    @JvmName("toBooleanOrOf")
    fun toBooleanOr(value: String?, default: Boolean = false): Boolean = value.toBooleanOr(default)

    /** A date-time in any layout parseDate reads ("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss" ...). */
    fun parseDateTime(value: String?): Date? = value.parseDate()

    /** A time of day ("HHmm", "HH:mm" or "HHmmss") as today's date at that hour and minute. */
    fun parseTime(value: String?): Date? =
        value.toFullTime()?.let { "${it.substring(0, 2)}:${it.substring(2, 4)}".parseHourMinute() }

    /**
     * Null or empty gives null; other text is a flag only when it is "1".
     */
    fun parseFlag(value: String?): Boolean? = if (value.isNullOrEmpty()) null else value.isOneFlag()
}
