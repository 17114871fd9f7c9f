/*
 * Styles a horizontal row whose children are centred on the cross axis, with the shared layout
 * margin on its right side only.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.layoutMargin
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object TradeInfoCenteredRowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexDirection = YogaFlexDirection.ROW
        style.marginRight = dp(context, VNViewStyle.layoutMargin)
        // In a ROW container the cross axis is vertical, so children line up by their vertical
        // middle.
        style.alignItems = YogaAlign.CENTER
    }
}
