/*
 * Styles a notification row as a vertical column of fixed height 68, starting from the shared form
 * container rule and then setting its direction, height and alignment.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object NotificationRowColumnStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // Applied first, so the column settings below are written after whatever this rule sets.
        style.applyRule(FormComponentStyle.container, context)
        style.flexDirection = YogaFlexDirection.COLUMN
        style.height = dp(context, 68)
        style.justifyContent = YogaJustify.CENTER
        style.alignItems = YogaAlign.STRETCH
    }
}
