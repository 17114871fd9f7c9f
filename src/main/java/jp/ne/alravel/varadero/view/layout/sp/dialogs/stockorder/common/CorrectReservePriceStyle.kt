/*
 * Style function that only sets gravity to Gravity.END, aligning content to the end edge; the
 * context is not read.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

object CorrectReservePriceStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.END
    }
}
