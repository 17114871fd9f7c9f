/*
 * Style function for a footer row: a thin border on the top edge only, children centered on the
 * cross axis, and a background taken from a theme attribute.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

object FooterRowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context): Unit {
        with(style) {
            val borderBuilder = BorderStyle.builderFor(context)
            borderBuilder.topEdge()
            borderBuilder.thinWidth()
            border = borderBuilder.build()
            alignItems = YogaAlign.CENTER
            // This is given as a theme attribute id, not a color value, so the color depends on
            // the theme in effect.
            backgroundColorAttr = R.attr.lg_color_background
        }
    }
}
