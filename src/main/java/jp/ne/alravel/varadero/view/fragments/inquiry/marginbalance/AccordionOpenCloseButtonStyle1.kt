/*
 * Gives the wrapped button native padding of 4 on its left and right and none on top or bottom.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import android.graphics.Rect
import android.widget.Button
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPx

internal class AccordionOpenCloseButtonStyle1(val button: Button) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, ctx: Context) {
        // The Rect is ordered left, top, right, bottom, and its sides are converted with the
        // button's context.
        style.setNativePadding(
            Rect(
                button.context.toPx(4),
                0,
                button.context.toPx(4),
                0
            )
        )
    }
}
