/*
 * Models one cell of a market ranking row as a sealed set of value kinds, and each kind supplies
 * the label style, display text and color a view applies to the cell. Subclasses hold nullable raw
 * data and format it only when asked, using a Context, so strings and theme colors are resolved at
 * display time. When formatting yields null, numeric cells fall back to a shared numeric
 * placeholder and time cells to a time placeholder. EmptyValue renders an empty string. Colors
 * come either from the theme text color or from the up/down theme colors, chosen by the sign of a
 * value.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context

import java.math.BigDecimal
import java.util.Date

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.Stock

import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.LabelStyle

sealed class RankingCellValue {

    abstract fun style(): StyleRule

    abstract fun text(context: Context): String

    abstract fun color(context: Context): Int


    /**
     * Shared placeholder for every numeric cell whose formatting step yields null, such as a cell
     * with a null stock.
     */
    protected fun defaultNumberText(context: Context): String = context.getString(R.string.number_format_default)

    protected fun defaultTimeText(context: Context): String = context.getString(R.string.date_format_hhmm_default)

    /**
     * This bold numeric font is used by every value cell except TimeValue and EmptyValue, which
     * take the regular numeric font from altLabelStyle.
     */
    fun labelStyle() = LabelStyle.instance.fontNumericBold

    protected fun altLabelStyle() = LabelStyle.instance.fontNumeric

    fun textColor(context: Context) = context.getColorFromTheme(R.attr.lg_color_text)

    // Up color for positive values, down color for negative ones, plain text color otherwise
    protected fun valueColor(context: Context, decimal: BigDecimal?) = when {
        // Kotlin's > on BigDecimal uses compareTo, so BigDecimal("0.00") counts as zero despite
        // its scale and gets the plain text color.
        decimal != null && decimal > BigDecimal.ZERO -> valueUpColor(context)
        decimal != null && decimal < BigDecimal.ZERO -> valueDownColor(context)
        else -> textColor(context)
    }

    protected fun valueDownColor(context: Context) = context.getColorFromTheme(R.attr.lg_color_value_down_text)

    protected fun valueUpColor(context: Context) = context.getColorFromTheme(R.attr.lg_color_value_up_text)


    class PriceValue(
        private val stock: Stock?,
        private val price: BigDecimal?
    ) : RankingCellValue() {

        override fun style() = labelStyle()

        override fun text(context: Context): String {
            // Formatting is delegated to the stock, so a null stock yields the placeholder
            // whatever the price is.
            return stock?.formatPrice(price, false, FractionType.VARIABLE) ?: defaultNumberText(context)
        }

        override fun color(context: Context) = textColor(context)
    }

    class ChangePriceValue(
        private val stock: Stock?,
        private val price: BigDecimal?,
        private val changePrice: BigDecimal?
    ) : RankingCellValue() {

        override fun style() = labelStyle()

        override fun text(context: Context): String {
            // The color follows the sign of changePrice, not price, so a change of -5 shows in the
            // down color even when the price itself is positive.
            return stock?.formatChangePrice(changePrice, price, true, FractionType.VARIABLE)
                ?: defaultNumberText(context)
        }

        override fun color(context: Context) = valueColor(context, changePrice)
    }

    class DecimalValue(
        private val value: BigDecimal?,
        private val decimals: Int? = null
    ) : RankingCellValue() {

        override fun style() = labelStyle()

        override fun text(context: Context): String {
            // Here decimals defaults to null and is handed straight to formatDecimal, which leaves
            // the precision choice to NumberFormats.
            return NumberFormats.formatDecimal(value, decimals) ?: defaultNumberText(context)
        }

        override fun color(context: Context) = textColor(context)
    }

    class PercentValue(private val value: BigDecimal?) : RankingCellValue() {

        override fun style() = labelStyle()

        override fun text(context: Context): String {
            val formatted = NumberFormats.formatDecimal(value, 2, true)
            // The percent unit is appended only on success, so a null result shows the bare
            // placeholder with no percent sign.
            return if (formatted != null) {
                "$formatted${context.getString(R.string.unit_percent)}"
            } else {
                defaultNumberText(context)
            }
        }

        override fun color(context: Context) = valueColor(context, value)
    }

    class NumberValue(private val value: BigDecimal?) : RankingCellValue() {

        override fun style() = labelStyle()

        override fun text(context: Context): String {
            // Uses the same two decimals as PercentValue but omits the third argument and the
            // unit, and the color stays plain whatever the sign.
            return NumberFormats.formatDecimal(value, 2) ?: defaultNumberText(context)
        }

        override fun color(context: Context) = textColor(context)
    }

    class RatioValue(private val value: BigDecimal?) : RankingCellValue() {

        override fun style() = labelStyle()

        override fun text(context: Context): String {
            // Formats and colors exactly as PercentValue does.
            val formatted = NumberFormats.formatDecimal(value, 2, true)
            return if (formatted != null) {
                "$formatted${context.getString(R.string.unit_percent)}"
            } else {
                defaultNumberText(context)
            }
        }

        override fun color(context: Context) = valueColor(context, value)
    }

    class TimeValue(private val date: Date?) : RankingCellValue() {

        override fun style() = altLabelStyle()

        override fun text(context: Context): String {
            // On failure this falls back to the separate time placeholder rather than the numeric
            // one.
            return DateFormats.formatDate(date, DateFormatType.HHMM, context) ?: defaultTimeText(context)
        }

        override fun color(context: Context) = textColor(context)
    }

    class EmptyValue : RankingCellValue() {

        override fun style() = altLabelStyle()

        /**
         * Shows no placeholder at all, yet still carries the text color and the regular numeric
         * style.
         */
        override fun text(context: Context) = ""

        override fun color(context: Context) = textColor(context)
    }
}
