/*
 * Style function giving each notice list row a fixed 68 dp height, with its content centered along
 * the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object NoticeListRowStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.height = ctx.dp(68)
        style.justifyContent = YogaJustify.CENTER
    }
}
