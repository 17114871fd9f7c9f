/*
 * Styles an accordion header label with content at its bottom end, a fixed width and horizontal
 * and top margins, each size converted with toPx.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPx

internal class AccordionHeaderLabelStyle(private val label: TextView) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.setGravity(Gravity.END or Gravity.BOTTOM)
        // The width uses the label's own context, while the margins use ctx.
        style.width = label.context.toPx(54)
        style.setMarginHorizontal(ctx.toPx(7))
        style.marginTop = ctx.toPx(4)
    }
}
