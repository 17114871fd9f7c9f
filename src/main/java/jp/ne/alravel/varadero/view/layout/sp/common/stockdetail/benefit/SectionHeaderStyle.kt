/*
 * Styles a 46 dp section header whose content sits at the bottom edge, lifted 8 dp clear of it,
 * with the shared horizontal padding.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object SectionHeaderStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // With Yoga's default column direction, FLEX_END along the main axis places the title at
        // the bottom rather than the top.
        style.justifyContent = YogaJustify.FLEX_END
        style.paddingBottom = DimensionUtils.dp(context, 8)
        style.paddingHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        style.height = DimensionUtils.dp(context, 46)
    }
}
