/*
 * Style function that sizes a market index cell icon to a square 30 dp wide and 30 dp high.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object MarketIndexCellIconSize : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.width = ctx.dp(30)
        style.height = ctx.dp(30)
    }
}
