/*
 * Adds an 8 dp bottom margin, converted to pixels for the given context's display density.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

internal object MoreInfoTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginBottom = dp(context, 8)
    }
}
