/*
 * Style function for a 160 dp wide cell column whose children are spread with equal space around
 * each, inset 5 dp above and below.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object MarketIndexCellSpacedStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.justifyContent = YogaJustify.SPACE_AROUND
        style.marginVertical = ctx.dp(5)
        style.width = ctx.dp(160)
    }
}
