/*
 * Style function that gives the market index area a 16 dp bottom margin, converted to pixels
 * through ctx.dp.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

private object MarketIndexAreaMarginStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.marginBottom = ctx.dp(16)
    }
}
