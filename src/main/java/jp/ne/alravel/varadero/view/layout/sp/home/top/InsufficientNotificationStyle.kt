/*
 * Style function that sets colorAttr to the theme's lg_color_danger attribute and adds an 8 dp
 * right margin. The margin is converted through the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

object InsufficientNotificationStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            colorAttr = R.attr.lg_color_danger
            marginRight = context.dp(8)
        }
    }
}
