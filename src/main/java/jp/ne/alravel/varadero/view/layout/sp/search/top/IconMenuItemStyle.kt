/*
 * Styles a menu tile with the theme background, 4 dp rounded corners and a fixed 70 dp height. Its
 * children are spread out with space between them.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

private object IconMenuItemStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_background
        // cornerRadius takes a Float, so the integer pixel value from dp is converted.
        style.cornerRadius = dp(context, 4).toFloat()
        style.height = dp(context, 70)
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
