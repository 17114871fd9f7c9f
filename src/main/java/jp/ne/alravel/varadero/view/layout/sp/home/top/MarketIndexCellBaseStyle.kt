/*
 * Styles a market index cell. The shared form container rule is applied first, so the following
 * assignments override it; children are then laid out in a row 88 dp high and stretched to that
 * full height.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object MarketIndexCellBaseStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.applyRule(FormComponentStyle.instance.container, ctx)
        style.flexDirection = YogaFlexDirection.ROW
        style.height = ctx.dp(88)
        style.alignItems = YogaAlign.STRETCH
    }
}
