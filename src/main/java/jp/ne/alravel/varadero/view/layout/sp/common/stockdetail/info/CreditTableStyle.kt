/*
 * Style callback for the credit table container that zeroes its bottom margin and gives it only a
 * top border, built from the supplied context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.MutableStyle

internal object CreditTableStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, it: Context) {
        style.setMarginBottom(0)
        val border = Border.builder(it)
        border.topEdge()
        style.setBorder(border.build())
    }
}
