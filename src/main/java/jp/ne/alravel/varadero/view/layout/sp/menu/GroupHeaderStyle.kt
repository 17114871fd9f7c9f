/*
 * Style for an accordion group header row: control height, children laid out horizontally and
 * centred across the row, both sides padded by the shared margin, with a thin border in the light
 * border colour.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

val groupHeaderStyle: MutableStyle.(Context)->Unit = {
    height = DimensionUtils.dpToPx(it, FormComponentStyle.controlHeight)
    flexDirection = YogaFlexDirection.ROW
    alignItems = YogaAlign.CENTER
    paddingHorizontal = DimensionUtils.dpToPx(it, VNViewStyle.margin)
    backgroundColorAttr = R.attr.lg_color_background
    border = BorderStyle.builder(it).apply {
        verticalEdges()
        thinWidth()
        withColor(R.attr.lg_color_border_light)
    }.build()
}
