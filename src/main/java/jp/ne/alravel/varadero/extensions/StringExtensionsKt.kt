/*
 * String helpers for display and search. They strip leading zeros, highlight a range with bold
 * text, a font colour and a background mask colour, and normalize symbol search input to
 * full-width upper case.
 */
package jp.ne.alravel.varadero.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import java.util.Locale
import simplex.laguna.core.extensions.convertHalfToFull

internal fun String.removePrefixZeroAll(): String {
    // Matches only leading zeros, so "0012" becomes "12" and "000" becomes an empty string.
    val regex = Regex("^0*")
    return regex.replace(this, "")
}

internal fun String.toMaskedSpannableString(@ColorInt fontColor: Int, @ColorInt maskColor: Int, startIndex: Int, endIndex: Int): SpannableString {
    return when {
        (this.length >= endIndex) and (endIndex != 0) -> {
            SpannableString(this).apply {
                setSpan(ForegroundColorSpan(fontColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(BackgroundColorSpan(maskColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        else -> SpannableString(this)
    }
}

internal fun String.toSymbolSearchString(): String = this.convertHalfToFull().uppercase(Locale.JAPAN)
