/*
 * Builds a table cell style from its column index: uniform padding from lg_view_padding, then the
 * shared margin on one side, and a bottom border.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.asDimen
import simplex.laguna.ui.util.resolveDimen

class PriceInfoCellStyle(private val colIndex: Int) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setPaddingAll(context.asDimen(R.dimen.lg_view_padding))
        // Even columns get the margin on the left and odd ones on the right: column 1 gives 1 % 2
        // = 1, so the right padding is set. A negative index such as -1 gives -1, not 1, and also
        // goes to the right. The side is set after setPaddingAll.
        if (colIndex % 2 == 0) {
            style.setPaddingLeft(context.resolveDimen(VNViewStyle.margin))
        } else {
            style.setPaddingRight(context.resolveDimen(VNViewStyle.margin))
        }
        style.setBorder(
            BorderStyle.builder(context).apply {
                bottomEdge()
            }.build()
        )
    }

}
