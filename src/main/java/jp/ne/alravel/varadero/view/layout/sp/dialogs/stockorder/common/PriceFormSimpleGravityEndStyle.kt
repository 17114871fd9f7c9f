/*
 * Right-aligns content by setting Gravity.END, which places it on the end side for the layout
 * direction.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object PriceFormSimpleGravityEndStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.END)
    }
}
