/*
 * Styles a bar fixed at 42 dp tall with the theme's section-header background and content centered
 * along the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object MarginTradeShortInfoStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.height = DimensionUtils.dp(context, 42)
        style.backgroundColorAttr = R.attr.lg_color_background_section_header
        // Horizontal padding comes from the shared VNViewStyle.margin value, so this bar lines up
        // with the other blocks that use it.
        style.paddingHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        style.justifyContent = YogaJustify.CENTER
    }
}
