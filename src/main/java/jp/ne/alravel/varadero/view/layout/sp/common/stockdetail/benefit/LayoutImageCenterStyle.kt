/*
 * Style callback for a column fixed at 60 dp wide, whose children are centered along the main axis
 * and pinned to the start of the cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object LayoutImageCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.width = DimensionUtils.dp(context, 60)
        style.justifyContent = YogaJustify.CENTER
        style.alignItems = YogaAlign.FLEX_START
    }
}
