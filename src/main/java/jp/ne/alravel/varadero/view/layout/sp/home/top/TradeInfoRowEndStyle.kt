/*
 * Styles the end part of a trade info row as a horizontal group whose children are centred on the
 * cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.layoutMargin
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object TradeInfoRowEndStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexDirection = YogaFlexDirection.ROW
        // The left side uses the shared layout margin and the right a fixed 8, so the two margins
        // can differ.
        style.marginLeft = dp(context, VNViewStyle.layoutMargin)
        style.alignItems = YogaAlign.CENTER
        style.marginRight = dp(context, 8)
    }
}
