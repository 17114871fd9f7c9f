/*
 * Lets the styled element grow into the spare space along its container's main axis (flexGrow 1)
 * and pushes its content toward the end edge.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object BenefitReserveStyleA : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 1f
        style.gravity = Gravity.END
    }
}
