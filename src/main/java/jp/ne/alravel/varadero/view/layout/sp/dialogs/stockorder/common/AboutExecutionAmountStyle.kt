/*
 * Style function that only sets gravity to Gravity.END, so content aligns to the end edge; the
 * context is not read.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

object AboutExecutionAmountStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.END
    }
}
