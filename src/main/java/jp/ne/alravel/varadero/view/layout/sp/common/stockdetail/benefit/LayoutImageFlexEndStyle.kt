/*
 * Same 60 dp width and main-axis centering as LayoutImageCenterStyle, but the children line up at
 * the end of the cross axis instead of the start.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object LayoutImageFlexEndStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.width = DimensionUtils.dp(context, 60)
        style.justifyContent = YogaJustify.CENTER
        style.alignItems = YogaAlign.FLEX_END
    }
}
