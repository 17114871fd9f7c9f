/*
 * Style callback that paints the view's background with the theme's secondary background color,
 * looked up by attribute rather than a fixed color.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

private object CreateViewBackgroundStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
