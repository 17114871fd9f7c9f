package simplex.laguna.ui.style

import android.content.Context
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.R

/**
 * Each of these helpers writes only FONT_SIZE and replaces any earlier value, so of several calls
 * on one style the last one wins.
 */
fun applyFontSize3(style: MutableStyle, context: Context) {
    // The size is resolved from a dimension resource through the given context.
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_3))
}

fun applyFontSize4(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_4))
}

fun applyFontSize5(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_5))
}

fun applyFontSize6(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_6))
}

fun applyFontSize7(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_7))
}

fun applyFontSize8(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_8))
}

fun applyFontSize9(style: MutableStyle, context: Context) {
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_9))
}
