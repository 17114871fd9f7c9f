/*
 * Gives a short-table column horizontal padding of VNViewStyle.margin, converted to pixels, and a
 * bottom border whose shape depends on the row index. Row 3 gets the full-width border. Every
 * other index, including any above 3, gets it inset on the left.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class GeneralMarginShortColumnStyle(private val rowIndex: Int) : Function2<MutableStyle, Context, Unit> {
    override fun invoke(target: MutableStyle, context: Context) {
        target.paddingHorizontal = DimensionUtils.toPixel(context, VNViewStyle.margin)

        // The last row (index 3) gets a full-width bottom border, the others an inset one
        target.border = if (rowIndex == 3) {
            BorderStyle.builder(context).apply { bottomEdge() }.build()
        } else {
            // The left inset equals the horizontal padding, so both start at the same offset.
            BorderStyle.builder(context).apply {
                bottomEdge()
                leftInset(DimensionUtils.toPixel(context, VNViewStyle.margin))
            }.build()
        }
    }

}
