/*
 * Sets Gravity.END and nothing else, with the same effect as ReserveLossPriceGravityStyle and
 * PriceFormSimpleGravityEndStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object ReserveProfitPriceGravityStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.END)
    }
}
