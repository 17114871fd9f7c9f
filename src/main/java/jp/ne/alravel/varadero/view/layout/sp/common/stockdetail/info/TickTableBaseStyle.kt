/*
 * Style callback for the tick table that sets only a zero bottom margin. The context argument is
 * unused.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.style.MutableStyle

object TickTableBaseStyle : (MutableStyle, android.content.Context) -> Unit {
    override fun invoke(style: MutableStyle, context: android.content.Context) {
        style.marginBottom(0)
    }
}
