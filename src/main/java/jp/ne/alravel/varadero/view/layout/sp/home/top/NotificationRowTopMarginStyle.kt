/*
 * Gives a notification row a bottom margin of 8, passed through dp, to space it from what follows.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object NotificationRowTopMarginStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginBottom = dp(context, 8)
    }
}
