/*
 * Pushes an accordion open/close element down with a top margin of 16, converted to pixels by
 * toPx.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPx

internal object AccordionOpenCloseMarginStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.marginTop = ctx.toPx(16)
    }
}
