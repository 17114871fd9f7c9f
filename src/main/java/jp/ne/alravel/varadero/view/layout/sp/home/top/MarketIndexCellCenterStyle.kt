/*
 * Style function that centers a cell's children along its main axis and adds a 10 dp right margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object MarketIndexCellCenterStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.justifyContent = YogaJustify.CENTER
        style.marginRight = ctx.dp(10)
    }
}
