/*
 * Style rule that sets a 26 dp font size, converted to pixels through the given context, and
 * anchors the text to the top-end corner.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object ListShortcutIconStyleOf : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, it: Context) {
        style.fontSize = DimensionUtils.dpToPx(it, 26)
        // The bitwise or combines the vertical and horizontal gravity flags into one value.
        style.gravity = Gravity.TOP or Gravity.END
    }
}
