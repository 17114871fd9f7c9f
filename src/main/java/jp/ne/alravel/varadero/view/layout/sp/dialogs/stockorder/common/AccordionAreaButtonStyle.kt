/*
 * Style function for a 48dp-tall horizontal row. Its children are centered on the cross axis and
 * padded by the shared view margin on both sides. The row uses the background color attribute and
 * has a thin, light-colored border on its vertical edges.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object AccordionAreaButtonStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The dp values for height and padding are converted to pixels for the given context's
        // display density.
        style.height = DimensionUtils.dpToPx(context, 48)
        style.flexDirection = YogaFlexDirection.ROW
        style.alignItems = YogaAlign.CENTER
        style.paddingHorizontal = DimensionUtils.dpToPx(context, VNViewStyle.margin)
        style.backgroundColorAttr = R.attr.lg_color_background
        // The border is configured through a builder, and only the built result is assigned to the
        // style.
        val border = BorderStyle.builder(context)
        border.verticalEdges()
        border.thinWidth()
        border.withColor(R.attr.lg_color_border_light)
        style.border = border.build()
    }
}
