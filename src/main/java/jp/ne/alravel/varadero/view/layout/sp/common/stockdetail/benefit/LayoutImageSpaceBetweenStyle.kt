/*
 * Spreads children along the main axis with the free space between them, and paints the background
 * from the theme attribute lg_color_background rather than a fixed color.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object LayoutImageSpaceBetweenStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.SPACE_BETWEEN
        style.backgroundColorAttr = R.attr.lg_color_background
    }
}
