/*
 * Styles each price offer row from its index: both sides get margin-sized padding, and top and
 * bottom get lg_view_padding. For idx 0 nothing more is added; for idx 1 and above a top border is
 * added, inset on the left by the same margin so it lines up with the padded content.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.dimenRes
import simplex.laguna.ui.util.dimenValue
import simplex.laguna.ui.views.TableRow

// Row style of the price offer table; every row after the first gets a top border.
internal object PriceOfferRowLambda : Function2<Int, TableRow, Unit> {
  override fun invoke(idx: Int, row: TableRow): Unit {
    row.mergeStyleWith { context ->
        setPaddingHorizontal(context.dimenValue(VNViewStyle.margin))
        setPaddingVertical(context.dimenRes(R.dimen.lg_view_padding))
        // idx is zero-based; only the first row has no divider.
        if(idx > 0) {
                setBorder(BorderStyle.builder(context).apply{
                topEdge()
                // The left inset equals the horizontal padding, so the line starts where the row's
                // content starts.
                leftInset(context.dimenValue(VNViewStyle.margin))
      }.build())
                }

    }
  }
}
