/*
 * A style function that paints the view's background with the color resolved from the theme
 * attribute lg_color_background, so it follows the active theme.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object CrossTradeBackgroundStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}
