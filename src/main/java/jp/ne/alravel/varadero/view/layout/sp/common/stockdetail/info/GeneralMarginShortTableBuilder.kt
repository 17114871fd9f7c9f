/*
 * Lays out the general margin short section of the stock detail info page as rows of a Yoga table.
 * The builder is called with a layout and its grid. It merges the shared table style and then this
 * table's style, registers the column callback, and adds four rows in order. Each row lambda runs
 * with a ViewBuilder receiver: it creates a RowContainer, styles it, fills it with a label cell
 * and a number cell, and then attaches it. All of this runs inside with(fragment) so that the
 * fragment's row and cell helpers are in scope.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.GridBuilder
import simplex.laguna.ui.views.RowContainer

/**
 * Builds the general margin short table: first the lending row from GeneralMarginShortLendingCell, then
 * three rows that each pair a label with a bold, right-aligned number.
 */
internal class GeneralMarginShortTableBuilder(
    val fragment: StockDetailInfoPageFragment,
    val vm: StockDetailInfoPageViewModel
) : Function2<YogaLayout, GridBuilder, Unit> {
    override fun invoke(layout: YogaLayout, table: GridBuilder) {
        // layoutTableRow and the XXS cell helpers are members of the fragment
        with(fragment) {
            layout.mergeStyle(StockDetailInfoPageFragment.tableStyle)
            layout.mergeStyleWith(GeneralMarginShortTableStyle)
            // The column callback is registered before any layoutTableRow call, so it is already
            // set when the first row is laid out.
            table.setOnColumnBound(GeneralMarginShortColumnLambda)

            // GeneralMarginShortLendingCell receives this builder rather than the fragment, so it
            // can reach both the fragment and vm through the builder's public properties.
            layout.layoutTableRow(table, listOf(GeneralMarginShortLendingCell(this@GeneralMarginShortTableBuilder)))
            layout.layoutTableRow(table, listOf(
                {
                    // Inside the lambda, this is the ViewBuilder receiver. Its context creates the
                    // row, and addView later attaches the finished row to it.
                    RowContainer(ViewBuilder.getContext(this)).also { row ->
                        row.yogaNode.flattenAllowed = true
                        row.mergeStyle(StockDetailInfoPageFragment.simpleCellStyle)
                        // This row takes GeneralMarginShortRepayStyle, while the two rows below
                        // centre their items through an inline style.
                        row.mergeStyleWith(GeneralMarginShortRepayStyle)

                        // labelXXSCell and numberXXSCell return cell builders, and each one is
                        // then invoked with the row so the cell is placed inside that row.
                        row.labelXXSCell(fragment.getString(R.string.stock_detail_info_label_general_margin_short_premium))(row)
                        // The value uses the bold numeric font merged with the right-content
                        // style.
                        row.numberXXSCell(vm.prevDayPrice, style = LabelStyle.instance.fontNumericBold.merge(StockDetailInfoPageFragment.simpleCellRightContentStyle))(row)
                        // The row is attached only after both of its cells have been added.
                        ViewBuilder.addView(this, row)
                    }
                }
            ))
            layout.layoutTableRow(table, listOf(
                {
                    RowContainer(ViewBuilder.getContext(this)).also { row ->
                        row.yogaNode.flattenAllowed = true
                        row.mergeStyle(StockDetailInfoPageFragment.simpleCellStyle)
                        // alignItems(CENTER) centres the label and the number on the row's cross
                        // axis.
                        mergeStyleWith(row) { style, _ ->
                            style.alignItems(YogaAlign.CENTER)
                        }

                        row.labelXXSCell(fragment.getString(R.string.stock_detail_info_label_general_margin_short_quantity))(row)
                        // fractionDigits = 0 shows no decimal places, while the premium row keeps the
                        // helper's default precision.
                        row.numberXXSCell(vm.yearHighPrice, fractionDigits = 0, style = LabelStyle.instance.fontNumericBold.merge(StockDetailInfoPageFragment.simpleCellRightContentStyle))(row)
                        ViewBuilder.addView(this, row)
                    }
                }
            ))
            layout.layoutTableRow(table, listOf(
                {
                    RowContainer(ViewBuilder.getContext(this)).also { row ->
                        row.yogaNode.flattenAllowed = true
                        row.mergeStyle(StockDetailInfoPageFragment.simpleCellStyle)
                        mergeStyleWith(row) { style, _ ->
                            style.alignItems(YogaAlign.CENTER)
                        }

                        row.labelXXSCell(fragment.getString(R.string.stock_detail_info_label_general_margin_short_sellingLimit))(row)
                        // This row has the same shape as the quantity row: a whole-number value,
                        // bold and right aligned.
                        row.numberXXSCell(vm.stockRatio, fractionDigits = 0, style = LabelStyle.instance.fontNumericBold.merge(StockDetailInfoPageFragment.simpleCellRightContentStyle))(row)
                        ViewBuilder.addView(this, row)
                    }
                }
            ))
        }
    }
}
