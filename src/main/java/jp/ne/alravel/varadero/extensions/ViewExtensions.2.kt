package jp.ne.alravel.varadero.extensions

import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IntRange

fun View.applyBackgroundColor(@ColorInt color: Int) {
    setBackgroundColor(color)
}

@ColorInt
fun withAlpha(@ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int): Int {
    require(alpha in 0..255) { "Failed requirement." }
    // Keeps the RGB bits and replaces the top byte: 0xFF112233 with alpha 128 gives 0x80112233.
    return color and 0x00ffffff or (alpha shl 24)
}

fun TextView.applyTextColor(@ColorInt color: Int) {
    setTextColor(color)
}

fun TextView.applySingleLine(singleLine: Boolean) {
    setSingleLine(singleLine)
}
