/*
 * Sets text gravity to the start edge and vertical center, joining both Gravity flags with a
 * bitwise or into one value.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object EmptyTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }
}
