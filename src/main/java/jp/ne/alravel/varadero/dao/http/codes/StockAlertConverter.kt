/*
 * Converts raw stock-alert gateway fields into app types: yyyyMMdd dates, times and date-times,
 * symbol, trigger, condition and status enums, exchange codes, flags, and zero prices turned into
 * null. Most rules are extension functions inside the object, so outside callers reach them
 * through the plain delegating functions near the end. Times pass through normalizeTime first, so
 * every accepted form parses with the single HHmmss pattern. Unknown codes map to null or an empty
 * string instead of throwing.
 */
package jp.ne.alravel.varadero.dao.http.codes

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.enums.StockAlertTriggerType
import jp.ne.alravel.varadero.enums.SymbolType
import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.utils.DateFormats

object StockAlertConverter {
    /** A zero price is how the gateway sends "no value". */
    fun emptyToNull(value: BigDecimal?): BigDecimal? = value.adjustZeroToNull()

    /**
     * Null and any value other than exactly "1" read as not muted.
     */
    fun isMuteGet(muteFlag: String?): Boolean {
        return muteFlag == "1"
    }

    // Normalizes "HHmm", "HH:mm", "HHmmss" or "HH:mm:ss" to "HHmmss"; longer values are cut to six characters.
    fun String?.normalizeTime(): String? {
        val str = this ?: return null
        val len = str.length
        val hasColon = str.contains(":")
        // The branch is chosen by length: "0930" becomes "093000", "09:30" becomes "093000",
        // "093015" stays as it is, and "09:30:15" becomes "093015".
        val hms = when (len) {
            4 -> "${str}00"
            5 -> {
                if (hasColon) {
                    "${str.replace(":", "")}00"
                } else {
                    // A five-character value without a colon has no accepted layout, so the whole
                    // conversion gives null.
                    return null
                }
            }
            6 -> {
                str
            }
            8 -> {
                if (hasColon) {
                    str.replace(":", "")
                } else {
                    // Eight characters without a colon keep their first six, so "09301599" gives
                    // "093015".
                    str.substring(0, 6)
                }
            }
            else -> {
                // Lengths 0 to 3 give null; length 7 and lengths over 8 keep their first six
                // characters.
                if (str.length > 6) str.substring(0, 6)
                else null
            }
        }
        return hms
    }

    fun String?.toDate(): Date? {
        // Only eight-character input is parsed; null and other lengths give null without calling
        // DateFormats.
        return if (this == null || this.length != 8) {
            null
        } else {
            DateFormats.parse(this, "yyyyMMdd")
        }
    }

    fun String?.toTime(): Date? {
        val time = this.normalizeTime()
        return DateFormats.parse(time, "HHmmss")
    }

    fun String?.toDateTime(): Date? {
        return DateFormats.parse(this, "yyyyMMddHHmmss")
    }

    /**
     * Needs an eight-character date and a time that normalizeTime accepts. The two are joined, so
     * a date with "09:30" becomes date + "093000", and parsed as one stamp.
     */
    fun toDateTime(date: String?, time: String?): Date? {
        if (date?.length != 8) return null

        val hms = time.normalizeTime() ?: return null
        return DateFormats.parse(date + hms, "yyyyMMddHHmmss")
    }

    fun Int?.isStatus1or3(): Boolean {
        return this == 1 || this == 3
    }

    fun Int?.isType1or3(): Boolean {
        return this == 1 || this == 3
    }

    fun Int?.isKind1or3(): Boolean {
        return this == 1 || this == 3
    }

    fun Int?.isCode1or3(): Boolean {
        return this == 1 || this == 3
    }

    fun Int?.isStatus1(): Boolean {
        return this == 1
    }

    /**
     * Null and markets not listed here give an empty string.
     */
    fun SearchMarketType?.toStockAlertType(): String {
        return when(this) {
            SearchMarketType.FSE -> "6"
            SearchMarketType.SSE -> "8"
            SearchMarketType.TSE -> "1"
            SearchMarketType.NSE -> "3"
            SearchMarketType.JNX -> "4"
            else -> ""
        }
    }

    /**
     * isNullOrZero covers both cases, so a caller cannot tell a missing value from a zero one.
     */
    fun BigDecimal?.adjustZeroToNull(): BigDecimal? {
        return when(this.isNullOrZero()) {
            true -> null
            else -> this
        }
    }

    /**
     * Codes "8" and "9" both map to MARKET_INDEX; unknown codes and null give null.
     */
    fun String?.toSymType(): SymbolType? {
        return when(this) {
            "1" -> SymbolType.STOCK
            "2" -> SymbolType.FUTURE
            "3" -> SymbolType.OPTION
            "7" -> SymbolType.FX
            "8", "9" -> SymbolType.MARKET_INDEX
            else -> null
        }
    }

    fun String?.toTriggerType(): StockAlertTriggerType? {
        return when(this) {
            "1" -> StockAlertTriggerType.STOCK_PRICE
            "2" -> StockAlertTriggerType.UP_DOWN_RATIO
            "3" -> StockAlertTriggerType.VOLUME
            "4" -> StockAlertTriggerType.SPECIAL_QUOTE_BUY
            "5" -> StockAlertTriggerType.SPECIAL_QUOTE_SELL
            "6" -> StockAlertTriggerType.STOP_HIGH
            "7" -> StockAlertTriggerType.STOP_LOW
            else -> null
        }
    }

    /**
     * Negative codes mean the under side: "-1" is equal-or-under and "-2" strictly under,
     * mirroring "1" and "2".
     */
    fun String?.toConditionType(): StockAlertTriggerConditionType? {
        return when(this) {
            "0" -> StockAlertTriggerConditionType.EQUAL
            "1" -> StockAlertTriggerConditionType.EQUAL_OR_OVER
            "2" -> StockAlertTriggerConditionType.OVER
            "-1" -> StockAlertTriggerConditionType.EQUAL_OR_UNDER
            "-2" -> StockAlertTriggerConditionType.UNDER
            else -> null
        }
    }

    fun String?.toStatusType(): StockAlertTriggerStatusType? {
        return when(this) {
            "0" -> StockAlertTriggerStatusType.DISABLED
            "1" -> StockAlertTriggerStatusType.ENABLED
            "2" -> StockAlertTriggerStatusType.TRIGGERED
            else -> null
        }
    }

    // The DTOs reach these rules under the names below; each is the rule above of the same meaning.
    val instance: StockAlertConverter get() = this

    /** Only exactly "1" is set. */
    fun isFlagSet(flag: String?): Boolean = flag == "1"

    /** The header's full "yyyyMMddHHmmss" stamp; any other length gives null. */
    fun parseDateTimeFull(value: String?): Date? = if (value?.length == 14) value.toDateTime() else null

    /**
     * Delegates to the two-argument toDateTime, not the single-string extension.
     */
    fun parseDateTime(date: String?, time: String?): Date? = toDateTime(date, time)

    fun parseDate(date: String?): Date? = date.toDate()

    fun parseTime(time: String?): Date? = time.toTime()

    fun isOne(value: Int?): Boolean = value.isStatus1()

    /**
     * These four wrappers all accept only 1 and 3; they differ only in which same-rule extension
     * they call.
     */
    fun isOneOrThree(value: Int?): Boolean = value.isKind1or3()

    fun isOneOrThreeFlag(value: Int?): Boolean = value.isType1or3()

    fun isOneOrThreeCode(value: Int?): Boolean = value.isCode1or3()

    fun isOneOrThreeStatus(value: Int?): Boolean = value.isStatus1or3()

    /** The gateway's exchange code of a search market ("1" TSE, "3" NSE, "4" JNX, "6" FSE, "8" SSE). */
    fun toMarketCode(type: SearchMarketType?): String = type.toStockAlertType()
}
