/*
 * Styles a number label with start-aligned, vertically centered text. Besides editing the style,
 * each call sets the captured label's typeface to bold on the view itself.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import simplex.laguna.ui.style.MutableStyle

private class NumberLabelXLStyle(private val label: TextView) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        label.typeface = Typeface.DEFAULT_BOLD
    }
}
