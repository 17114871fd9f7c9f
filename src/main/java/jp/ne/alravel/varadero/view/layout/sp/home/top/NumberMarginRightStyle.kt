/*
 * Style function that adds a 5 dp right margin, spacing a number from whatever follows it.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

private object NumberMarginRightStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.marginRight = ctx.dp(5)
    }
}
