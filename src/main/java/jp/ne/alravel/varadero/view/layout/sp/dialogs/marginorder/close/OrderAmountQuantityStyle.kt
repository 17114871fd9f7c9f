/*
 * A style function applied to a MutableStyle. Its Context argument is used only to convert the 4dp
 * top margin into pixels for the device's density.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Right-aligns with 4dp top spacing; OrderAmountRepaymentStyle has the same settings.
 */
internal object OrderAmountQuantityStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.apply {
            gravity = Gravity.END
            marginTop = DimensionUtils.dpToPx(it, 4)
        }
    }
}
