/*
 * Style function that gives a fixed height of 200 dp and a bottom margin of 30 dp. Both values are
 * converted through the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

object BannerStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            height = context.dp(200)
            marginBottom = context.dp(30)
        }
    }
}
