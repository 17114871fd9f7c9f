/*
 * Styles a secondary footer box as a 64 dp high panel, 16 dp below the element before it, with a
 * rounded border.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class FooterSecondaryStyle(val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        config.setMarginTop(DimensionUtils.dpToPx(lgView.context, 16))
        config.setHeight(DimensionUtils.dpToPx(lgView.context, 64))
        // Unlike the main footer, which borders only its top edge, this panel draws its border on
        // all four edges.
        config.setBorder(BorderStyle.builder(context).apply {
            allEdges()
        }.build())
        // dpToPx returns an integer, so it is converted to Float for the corner radius.
        config.setCornerRadius(DimensionUtils.dpToPx(lgView.context, 4).toFloat())
        // The background colour comes from a theme attribute rather than a fixed colour.
        config.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
