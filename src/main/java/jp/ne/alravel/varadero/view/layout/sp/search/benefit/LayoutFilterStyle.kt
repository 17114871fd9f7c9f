/*
 * Style function for the filter section: a thin border on the builder's vertical edges and 16 dp
 * margins above and below, converted to pixels with the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object LayoutFilterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context): Unit = with(style) {
        val borderBuilder = BorderStyle.builderFor(context)
        borderBuilder.verticalEdges()
        borderBuilder.thinWidth()
        border = borderBuilder.build()
        marginVertical = DimensionUtils.dpToPx(context, 16)
    }
}
