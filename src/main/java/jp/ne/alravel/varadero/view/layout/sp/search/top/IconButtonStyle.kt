/*
 * Styles a fixed-width button with the theme background, 12 dp of space above, 16 dp below and a
 * 170 dp width. Its alignSelf centers it on the parent's cross axis whatever the parent's
 * alignItems is.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

private object IconButtonStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_background
        style.marginTop = dp(context, 12)
        style.marginBottom = dp(context, 16)
        style.width = dp(context, 170)
        style.alignSelf = YogaAlign.CENTER
    }
}
