/*
 * Number style for the account info cells: flexGrow 1 takes the rest of the row, the text aligns
 * to the end, and it is drawn in bold.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object SellAccountOtherInfoNumberStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.apply {
            flexGrow = 1f
            gravity = Gravity.END
            typeface = Typeface.DEFAULT_BOLD
        }
    }
}
