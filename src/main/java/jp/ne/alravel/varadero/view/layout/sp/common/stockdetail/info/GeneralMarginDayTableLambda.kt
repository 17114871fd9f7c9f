/*
 * Lays out the three-row day table in a grid. It styles the layout with the shared table style and
 * then GeneralMarginDayCellStyle. It then registers GeneralMarginDayRowStyle as the column-bound
 * callback and adds the premium, quantity and selling-limit rows in that order. Each cell receives
 * this object so it can read fragment and viewModel.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.views.GridBuilder
import simplex.laguna.ui.containers.YogaLayout

/**
 * Both properties are public because each cell reads them through its parent reference.
 */
internal class GeneralMarginDayTableLambda(
    val fragment: StockDetailInfoPageFragment,
    val viewModel: StockDetailInfoPageViewModel) : Function2<YogaLayout, GridBuilder, Unit> {

    override fun invoke(targetLayout: YogaLayout, table: GridBuilder) {
        // The shared table style goes first, and GeneralMarginDayCellStyle is merged on top of
        // it.
        targetLayout.mergeStyle(StockDetailInfoPageFragment.tableStyle)
        targetLayout.mergeStyleWith(GeneralMarginDayCellStyle)
        // Registered before any row is added to the table.
        table.setOnColumnBound(GeneralMarginDayRowStyle)

        with(fragment) {
            // Call order fixes display order, and each row is given a single-cell list.
            targetLayout.layoutTableRow(table,
                listOf(GeneralMarginDayPremiumCell(this@GeneralMarginDayTableLambda))
            )
            targetLayout.layoutTableRow(table,
                listOf(GeneralMarginDayQuantityCell(this@GeneralMarginDayTableLambda))
            )
            targetLayout.layoutTableRow(table,
                listOf(GeneralMarginDaySellingLimitCell(this@GeneralMarginDayTableLambda))
            )
        }
    }
}
