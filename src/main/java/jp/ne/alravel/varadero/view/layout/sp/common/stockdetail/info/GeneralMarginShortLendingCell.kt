/*
 * Builds the lending row of the short table: a label from string resources beside the view model's
 * closingPrice in bold numerals, then adds it to the layout it is invoked on. It follows the day
 * cells' steps but uses GeneralMarginShortTableBuilder's fragment and vm properties, and it bounds
 * the fraction digits with named arguments.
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

/**
 * A label-and-number row that reads fragment and vm through GeneralMarginShortTableBuilder.
 */
internal class GeneralMarginShortLendingCell(private val parent: GeneralMarginShortTableBuilder) : Function1<YogaLayout, Unit> {

    override fun invoke(targetLayout: YogaLayout) {

        val style = StockDetailInfoPageFragment.simpleCellStyle
        val row = RowContainer(ViewBuilder.getContext(targetLayout))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(style)
        // Merged after the shared cell style, so its centring takes precedence.
        row.mergeStyleWith(GeneralMarginShortLendingStyle)

        // getString and the cell builders are resolved against the fragment, and each builder is
        // invoked on row to append its child.
        with(parent.fragment) {
            row.labelXXSCell(
                getString(R.string.stock_detail_info_label_general_margin_short_lending)
            ).invoke(row)

            // Named arguments set minFractionDigits to 1 and maxFractionDigits to 2, where the day cells pass a
            // positional 0.
            row.numberXXSCell(
                parent.vm.closingPrice,
                style = LabelStyle.instance.fontNumericBold.merge(StockDetailInfoPageFragment.simpleCellRightContentStyle),
                minFractionDigits = 1,
                maxFractionDigits = 2
            ).invoke(row)
        }

        // The row is added last, once its label and number are both in place.
        ViewBuilder.addView(targetLayout, row)

    }
}
