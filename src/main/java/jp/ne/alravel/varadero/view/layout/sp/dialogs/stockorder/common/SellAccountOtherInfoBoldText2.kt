/*
 * Makes a text item stretch over the row's spare width and draws its text bold, aligned to the end
 * edge.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

object SellAccountOtherInfoBoldText2 : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        // Without the grow factor the item would only be as wide as its text, and the END gravity
        // would have no visible effect.
        style.flexGrow = 1F
        style.gravity = Gravity.END
        style.typeFace = Typeface.DEFAULT_BOLD
    }

}
