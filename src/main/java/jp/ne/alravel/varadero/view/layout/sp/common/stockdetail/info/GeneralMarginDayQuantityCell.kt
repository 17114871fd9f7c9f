/*
 * Builds the quantity row of the day table: a label from string resources beside the view model's
 * tradingVolume in bold numerals, added to the layout it is invoked on. It follows the same steps
 * as the premium and selling-limit cells and reads the fragment and view model through
 * GeneralMarginDayTableLambda.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

internal class GeneralMarginDayQuantityCell(private val parent: GeneralMarginDayTableLambda) : Function1<YogaLayout, Unit>  {

    override fun invoke(targetLayout: YogaLayout) {

        val style = StockDetailInfoPageFragment.simpleCellStyle
        val row = RowContainer(ViewBuilder.getContext(targetLayout))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(style)
        // Merged after the shared cell style so its alignment wins where both set it.
        row.mergeStyleWith(GeneralMarginDayQuantityStyle)

        with(parent.fragment) {
            row.labelXXSCell(
                getString(R.string.stock_detail_info_label_general_margin_day_quantity)
            ).invoke(row)

            // The positional 0 fills the slot that the lending cell fills with named
            // fraction-digit arguments.
            row.numberXXSCell(
                parent.viewModel.tradingVolume,
                0,
                style = LabelStyle.instance.fontNumericBold.merge(StockDetailInfoPageFragment.simpleCellRightContentStyle)
            ).invoke(row)
        }

        // The row is attached only after both children are in it.
        ViewBuilder.addView(targetLayout, row)
    }

}
