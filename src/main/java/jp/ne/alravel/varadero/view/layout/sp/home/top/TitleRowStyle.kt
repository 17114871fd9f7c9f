/*
 * Lays out a title row of fixed height 54, with the shared layout margin on both sides and 8 of
 * bottom padding.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.layoutMargin
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object TitleRowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // Children sit at the end of the cross axis, and SPACE_BETWEEN puts the first and last at
        // the two ends of the main axis.
        style.alignItems = YogaAlign.FLEX_END
        style.justifyContent = YogaJustify.SPACE_BETWEEN
        style.paddingBottom = dp(context, 8)
        style.paddingHorizontal = dp(context, VNViewStyle.layoutMargin)
        style.height = dp(context, 54)
    }
}
