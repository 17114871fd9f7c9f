/*
 * Gives the element a flex grow factor of 1 so it absorbs leftover space, and aligns its content
 * to the end (Gravity.END).
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object BenefitReserveStyleB : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 1f
        style.gravity = Gravity.END
    }
}
