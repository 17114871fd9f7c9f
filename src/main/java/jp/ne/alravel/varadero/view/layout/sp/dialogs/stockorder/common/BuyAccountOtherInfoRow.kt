/*
 * Style applier for a 48-high horizontal list row, with children laid out left to right and
 * centred vertically. It adds side padding from the shared view margin, sets a plain background
 * and draws a thin light bottom divider.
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

internal object BuyAccountOtherInfoRow : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        mutableStyle.height = DimensionUtils.dp(context, 48)
        mutableStyle.flexDirection = YogaFlexDirection.ROW
        mutableStyle.alignItems = YogaAlign.CENTER
        mutableStyle.paddingHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        mutableStyle.backgroundColorAttr = R.attr.lg_color_background
        // Unlike the header's divider, this one has no left inset, so it spans the full width of
        // the row, and it uses the light border colour instead of the builder default.
        mutableStyle.border = BorderStyle.builder(context).apply {
            bottomEdge()
            thinWidth()
            withColor(R.attr.lg_color_border_light)
        }.build()
    }
}
