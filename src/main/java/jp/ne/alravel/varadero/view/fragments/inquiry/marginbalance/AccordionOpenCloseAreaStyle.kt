/*
 * Fixes the open/close area height at 136 and pads it horizontally by the shared
 * VNViewStyle.margin, both converted to pixels with toPx.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPx

internal object AccordionOpenCloseAreaStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.height = ctx.toPx(136)
        style.setPaddingHorizontal(ctx.toPx(VNViewStyle.margin))
    }
}
