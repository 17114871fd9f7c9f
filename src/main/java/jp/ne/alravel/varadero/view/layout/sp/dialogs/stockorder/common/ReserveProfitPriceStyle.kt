/*
 * Aligns content to the end side and leaves 8 dp below it. It produces the same style as
 * ReserveLossPriceStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object ReserveProfitPriceStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.END)
        style.setMarginBottom(DimensionUtils.dpToPx(context, 8))
    }
}
