/*
 * Style function for a number's sub-label. It gives start-aligned, vertically centered text and a
 * 5 dp left margin separating the sub-label from the preceding element.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

private object NumberSubLabelStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        style.marginLeft = ctx.dp(5)
    }
}
