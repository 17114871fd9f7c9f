/*
 * Cell hook that pads each cell by the lg_view_padding dimension and gives it a bottom border. In
 * the first column, the left padding is replaced by VNViewStyle.margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.view.ViewGroup
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith

object TradeMatrixColumnStyle : (Int, Int, ViewGroup) -> Unit {

    override fun invoke(rowIndex: Int, colIndex: Int, cell: ViewGroup) {
        cell.mergeStyleWith { context ->
            padding(context.dimen(R.dimen.lg_view_padding))
            // Set after the uniform padding so it overrides only the left side; other columns keep
            // lg_view_padding on all four sides.
            if (colIndex == 0) {
                paddingLeft(context.dip(VNViewStyle.margin))
            }
            border(BorderStyle.builder(context).apply { bottomEdge() }.build())
        }
    }

}
