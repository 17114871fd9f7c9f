/*
 * Style callback for content inside the unavailable-cross-order area. It moves the content down by
 * ctx.dip(24), centres it horizontally, and uses flexGrow 1 so it takes the remaining space in its
 * flex container.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dip

object CrossOrderUnavailableIndentStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, ctx: Context) {
        with(style) {
            marginTop = ctx.dip(24)
            gravity = Gravity.CENTER_HORIZONTAL
            flexGrow = 1f
        }
    }
}
