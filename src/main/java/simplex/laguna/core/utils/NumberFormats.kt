/*
 * Formats and parses decimal numbers with a per-thread DecimalFormat for the Japanese locale, or a
 * fresh one for any other locale. The cached instance keeps its settings between calls, so
 * parseLocalized and formatDecimal each set the options they depend on before use. parseDecimal
 * skips DecimalFormat and uses plain BigDecimal syntax.
 */
package simplex.laguna.core.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.util.Locale

/**
 * Provides utility methods for formatting and parsing decimal and integer numbers.
 */
class NumberFormats {

    object NumberFormatHolder {
        init {
            ObjectRegistry.register(this)
        }

        val locale: Locale = Locale.JAPANESE

        val formatCache = object : ThreadLocal<DecimalFormat>() {
            override fun initialValue(): DecimalFormat {
                return DecimalFormat.getInstance(locale) as DecimalFormat
            }
        }
    }

    companion object NumberFormatHelper {
        @JvmStatic
        fun getFormat(locale: Locale?): DecimalFormat {
            // A null or Japanese locale reuses the cached instance; Locale.US, for example, gets a
            // new instance on every call, so its settings are not shared.
            if (locale != null && locale != NumberFormatHolder.locale) {
                return DecimalFormat.getInstance(locale) as DecimalFormat
            }
            return NumberFormatHolder.formatCache.get()!!
        }

        @JvmStatic
        fun parseLocalized(number: String?, locale: Locale? = null): BigDecimal? {
            var result: BigDecimal? = null
            if (number != null) {
                val format = getFormat(locale)
                with(format) {
                    // Clears any "+" prefix that an earlier formatDecimal call left on the cached
                    // instance.
                    positivePrefix = ""
                    isGroupingUsed = true
                    maximumFractionDigits = 0
                    minimumFractionDigits = 0
                    roundingMode = RoundingMode.DOWN
                    // This makes parse return a BigDecimal, so the cast below yields the value
                    // instead of null.
                    format.isParseBigDecimal = true
                }
                try {
                    // Removing "+" lets "+1,234" parse the same as "1,234", giving 1234.
                    result = format.parse(number.replace("+", "")) as? BigDecimal
                } catch (e: ParseException) {
                    // Unparsable input leaves the result null.
                }
            }
            return result
        }

        @JvmStatic
        fun parseDecimal(number: String?): BigDecimal? {
            var result: BigDecimal? = null
            if (number != null) {
                try {
                    // Only plain Java number syntax works here: "1234.5" parses, while "1,234"
                    // throws and yields null.
                    result = BigDecimal(number)
                } catch (e: NumberFormatException) {
                    // Unparsable input leaves the result null.
                }
            }
            return result
        }

        @JvmStatic
        fun formatDecimal(
            number: BigDecimal?,
            maxDigits: Int? = null,
            format: Boolean = false,
            grouping: Boolean = true,
            locale: Locale? = null,
            minFractionDigits: Int? = null,
            maxFractionDigits: Int? = null
        ): String? {
            if (number != null) {
                val decimalFormat = getFormat(locale)
                // With only maxDigits = 2, both bounds are 2, so 1.5 becomes "1.50"; with no
                // limits, 1.23456 becomes "1.234".
                decimalFormat.maximumFractionDigits = maxFractionDigits ?: maxDigits ?: 3
                decimalFormat.minimumFractionDigits = minFractionDigits ?: maxDigits ?: 0

                decimalFormat.roundingMode = RoundingMode.DOWN

                // Zero and negative numbers get no prefix, even when format is true.
                decimalFormat.positivePrefix = if (format && number > BigDecimal.ZERO) "+" else ""

                decimalFormat.isGroupingUsed = grouping

                return decimalFormat.format(number)
            }
            return null
        }
    }
}
