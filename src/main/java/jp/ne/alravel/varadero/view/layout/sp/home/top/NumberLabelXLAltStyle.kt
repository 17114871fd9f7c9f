/*
 * Aligns an extra-large number label's text to the start edge and centers it vertically. It also
 * sets the captured TextView's typeface to bold directly on the view each time it is invoked.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import simplex.laguna.ui.style.MutableStyle

private class NumberLabelXLAltStyle(
    private val label: TextView
) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        label.typeface = Typeface.DEFAULT_BOLD
    }
}
