/*
 * Builds one table row that pairs a label from string resources with the view model's yearLowPrice
 * in bold numerals, then adds the row to the layout it is invoked on. The row takes the shared
 * simple-cell style first and GeneralMarginDayCenterAlignStyle over it.
 * GeneralMarginDayTableLambda creates it and supplies the fragment and view model through parent.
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

internal class GeneralMarginDayPremiumCell(private val parent: GeneralMarginDayTableLambda) : Function1<YogaLayout, Unit> {

    override fun invoke(targetLayout: YogaLayout) {

        val style = StockDetailInfoPageFragment.simpleCellStyle
        val row = RowContainer(ViewBuilder.getContext(targetLayout))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(style)
        row.mergeStyleWith(GeneralMarginDayCenterAlignStyle)

        // labelXXSCell, numberXXSCell and getString are resolved against the fragment; each
        // builder is invoked on row to append its child.
        with(parent.fragment) {
            row.labelXXSCell(
                getString(R.string.stock_detail_info_label_general_margin_day_premium)
            ).invoke(row)

            // Unlike the quantity and selling-limit cells, no positional 0 is passed here, so
            // numberXXSCell's default for that parameter applies.
            row.numberXXSCell(
                parent.viewModel.yearLowPrice,
                style = LabelStyle.instance.fontNumericBold.merge(StockDetailInfoPageFragment.simpleCellRightContentStyle)
            ).invoke(row)
        }

        ViewBuilder.addView(targetLayout, row)
    }
}
