/*
 * Builds the selling-limit row of the day table: a label from string resources beside the view
 * model's tradingValue in bold numerals, added to the layout it is invoked on. It matches the
 * quantity cell step for step, differing only in the string, the value and the merged alignment
 * style.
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

internal class GeneralMarginDaySellingLimitCell(private val parent: GeneralMarginDayTableLambda) : Function1<YogaLayout, Unit> {

    override fun invoke(targetLayout: YogaLayout) {

        val style = StockDetailInfoPageFragment.simpleCellStyle
        val row = RowContainer(ViewBuilder.getContext(targetLayout))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(style)
        // Applied after simpleCellStyle, so its alignItems overrides any alignment set there.
        row.mergeStyleWith(GeneralMarginDaySellingLimitStyle)

        with(parent.fragment) {
            row.labelXXSCell(
                getString(R.string.stock_detail_info_label_general_margin_day_sellingLimit)
            ).invoke(row)

            // The positional 0 is passed here just as in the quantity cell.
            row.numberXXSCell(
                parent.viewModel.tradingValue,
                0,
                style = LabelStyle.instance.fontNumericBold.merge(StockDetailInfoPageFragment.simpleCellRightContentStyle)
            ).invoke(row)
        }

        ViewBuilder.addView(targetLayout, row)
    }


}
