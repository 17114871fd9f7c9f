/*
 * Gives a history list container half a dp of bottom padding, a thin bottom border and
 * space-between justification of its children whenever the style lambda is applied.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.containers.FitSizeLayout as YogaFrameRootLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpFraction

private class HistoryListContainerStyle(
    private val lgView: YogaFrameRootLayout
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The padding is measured against the wrapped layout's own context, not the context passed
        // in, and toInt drops any fractional pixel.
        style.paddingBottom = dpFraction(lgView.context, 0.5f).toInt()
        val borderBuilder = BorderStyle.builder(context)
        borderBuilder.thinWidth()
        borderBuilder.bottomEdge()
        style.border = borderBuilder.build()
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
