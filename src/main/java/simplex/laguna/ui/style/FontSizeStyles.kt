/*
 * Extension functions that set a MutableStyle's font size from one of the numbered lg_font_size
 * dimension resources, resolved through the given Context by DimensionUtils. Each call overwrites
 * FONT_SIZE, so when several are applied to one style the last one wins.
 */
package simplex.laguna.ui.style

import android.content.Context
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.R

fun MutableStyle.applyFontSize3(context: Context) {
    val style = this
    // The dimension is resolved once, when the function is called, and stored as a plain Int. A
    // later configuration change does not update the stored size until the function is called
    // again.
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_3))
}

fun MutableStyle.applyFontSize4(context: Context) {
    val style = this
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_4))
}

fun MutableStyle.applyFontSize5(context: Context) {
    val style = this
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_5))
}

fun MutableStyle.applyFontSize6(context: Context) {
    val style = this
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_6))
}

fun MutableStyle.applyFontSize7(context: Context) {
    val style = this
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_7))
}

fun MutableStyle.applyFontSize8(context: Context) {
    val style = this
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_8))
}

fun MutableStyle.applyFontSize9(context: Context) {
    val style = this
    style.setFontSize(DimensionUtils.resolveDimension(context, R.dimen.lg_font_size_9))
}
