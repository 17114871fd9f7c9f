/*
 * Style callback for an order-history container: sets the style's background color from the theme
 * attribute lg_color_background, leaving other properties unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object OrderHistoryBackgroundStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(target: MutableStyle, context: Context) {
        target.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}
