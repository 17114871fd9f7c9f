/*
 * Style function that aligns a label's text to the end and lets the label fill the space left on
 * its row, with a 4dp gap on its left.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

class AccordionLabelStyle(private val label: TextView) : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.setGravity(Gravity.END)
        receiver.setFlexGrow(1f)
        receiver.setFlexShrink(1f)
        // With a basis of 0, the width comes only from the leftover space and not from the text
        // length; the margin is measured against the label's own context.
        receiver.setFlexBasis(0f)
        receiver.setMarginLeft(label.context.dp(4))
    }
}
