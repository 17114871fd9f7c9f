/*
 * Style function for a value element that fills spare row space and draws bold, end-aligned text.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

object OrderSellOtherInfoValueStyle : ((MutableStyle, Context) -> Unit) {

    override fun invoke(style: MutableStyle, context: Context) {
        // Growing first gives END gravity room to push the text against the far edge.
        style.setFlexGrow(1f)
        style.setGravity(Gravity.END)
        style.setTypeFace(Typeface.DEFAULT_BOLD)
    }
}
