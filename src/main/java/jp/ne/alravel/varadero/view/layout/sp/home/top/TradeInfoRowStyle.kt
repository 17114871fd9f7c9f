/*
 * Styles a trade info row as a horizontal container of fixed height 48, with the theme background
 * colour and the shared vertical padding.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.layoutMargin
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object TradeInfoRowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexDirection = YogaFlexDirection.ROW
        style.paddingVertical = dp(context, VNViewStyle.layoutMargin)
        // Given as a theme attribute, so the colour is resolved from the current theme.
        style.backgroundColorAttr = R.attr.lg_color_background
        style.height = dp(context, 48)
    }
}
