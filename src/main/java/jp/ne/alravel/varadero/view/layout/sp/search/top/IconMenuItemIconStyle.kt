/*
 * Gives an icon slot a fixed 32 dp height with 4 dp of space below it, and centers the icon along
 * the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

private object IconMenuItemIconStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
        style.height = dp(context, 32)
        style.marginBottom = dp(context, 4)
    }
}
