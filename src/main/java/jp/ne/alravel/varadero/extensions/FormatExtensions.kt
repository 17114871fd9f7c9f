package jp.ne.alravel.varadero.extensions

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.switchmap.SearchParamFormatter

import simplex.laguna.core.utils.NumberFormats

fun Int.htsValue() = "$this"

fun String.htsValue() = this

/**
 * Formats without grouping separators. A null from the formatter becomes an empty string.
 */
fun BigDecimal.htsValue(): String {
    return NumberFormats.formatDecimal(this, grouping = false) ?: ""
}

fun Date.htsValue() = SearchParamFormatter.instance.formatDate(this)

fun Boolean.htsValue() = SearchParamFormatter.instance.formatFlag(this)

// The request DTOs name the same conversions by type; each is htsValue.
fun Int.intToString() = htsValue()

fun Boolean.booleanToString() = htsValue()

fun BigDecimal.decimalToString() = htsValue()

fun BigDecimal.htsDecimalValue() = htsValue()

val BigDecimal.jsonValue: String get() = htsValue()

fun String.htsValueOrEmpty() = htsValue()

val String.htsString: String get() = htsValue()

/**
 * Credential fields (passwords, trading PIN) are sent as typed, like any other text field.
 */
object SecurityExtensions {
    fun htsValue(value: String): String? = value.htsValue()
}
