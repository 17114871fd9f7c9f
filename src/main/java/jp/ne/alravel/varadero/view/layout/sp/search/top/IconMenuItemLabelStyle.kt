/*
 * Styles a label centered on its parent's cross axis, with 5 dp of space above, a fixed 30 dp
 * height and the theme's primary text color.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

private object IconMenuItemLabelStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.alignSelf = YogaAlign.CENTER
        style.fontSize = dp(context, 35)
        style.marginTop = dp(context, 5)
        style.height = dp(context, 30)
        style.colorAttr = R.attr.lg_color_primary_text
    }
}
