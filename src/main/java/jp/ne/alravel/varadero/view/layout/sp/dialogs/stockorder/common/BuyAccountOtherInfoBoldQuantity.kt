/*
 * Style applier for a flex cell that soaks up free space, pushes its content to the end edge and
 * renders text bold.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object BuyAccountOtherInfoBoldQuantity : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // Growth 1 lets this cell absorb the row's leftover width, so the end gravity moves the
        // text flush against the trailing edge.
        mutableStyle.flexGrow = 1f
        mutableStyle.gravity = Gravity.END
        mutableStyle.typeFace = Typeface.DEFAULT_BOLD
    }
}
