/*
 * Style function for a header cell: a 16 dip top margin, no bottom margin, and a border on the top
 * edge only, built against the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

object TradeMatrixHeaderCellStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            marginTop(context.dip(16))
            marginBottom(0)
            border(BorderStyle.builder(context).apply { topEdge() }.build())
        }
    }

}
