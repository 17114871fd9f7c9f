/*
 * Aligns content to the end side and adds an 8 dp bottom margin. This combination is identical to
 * ReserveLossPriceStyle and ReserveProfitPriceStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceLimitTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginBottom(DimensionUtils.dpToPx(context, 8))
        style.setGravity(Gravity.END)
    }
}
