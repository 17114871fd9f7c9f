/*
 * Puts a small 2 dp gap above the element and aligns its content to the end side through
 * Gravity.END.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceFormSimpleMarginTopGravityStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginTop(DimensionUtils.dpToPx(context, 2))
        style.setGravity(Gravity.END)
    }
}
