/*
 * Styles a table container with a 16dp bottom margin to separate it from what follows, and with
 * the theme's base background color.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.style.MutableStyle

internal object TableStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginBottom(dp(context, 16))
        style.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}
