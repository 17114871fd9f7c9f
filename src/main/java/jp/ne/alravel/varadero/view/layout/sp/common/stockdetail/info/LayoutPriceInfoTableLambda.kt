/*
 * Builds the price grid: it styles the outer layout, sets a column callback and a cell callback on
 * the GridBuilder, then adds five rows through the fragment's layoutTableRow. Each cell comes from
 * the fragment's priceRow and reads an observable from vm. The last row is instead handed this
 * lambda, so PriceInfoRowBuilder can reach the same fragment and vm.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.co.matsui.stockapp.R
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.GridBuilder

// Content of the price info table in StockDetailInfoPageFragment.layoutPriceInfoTable:
// four rows of two price cells, then one row spanning both columns.
internal class LayoutPriceInfoTableLambda(
    val fragment: StockDetailInfoPageFragment,
    val vm: StockDetailInfoPageViewModel,
) : Function2<YogaLayout, GridBuilder, Unit> {
  override fun invoke(layout: YogaLayout, table: GridBuilder): Unit {

    layout.mergeStyle(StockDetailInfoPageFragment.tableStyle)

    // Both callbacks are set on the table before the first row is added below.
    table.setOnColumnBound(StockDetailInfoPageFragment.insideBorderColEffect)
    table.setOnCellBound(PriceInfoCellLayout)
    // Inside with(fragment), layoutTableRow, priceRow, dateFormatSuffix and getString resolve
    // against the fragment.
    with(fragment) {
      // Left cells pass stockSubject and a date observable shown with an HHMM suffix. Right cells
      // pass decimals where given: 2 here, 0 in the second and fourth rows, and priceRow's default
      // in the third.
      layout.layoutTableRow(table, listOf(
          priceRow(getString(R.string.stock_detail_info_label_open), vm.openPrice, vm.stockSubject,
              dateObservable = vm.openPriceDate, dateFormat = dateFormatSuffix(DateFormatType.HHMM)),
          priceRow(getString(R.string.stock_detail_info_label_vwap), vm.turnover, decimals = 2)))
      layout.layoutTableRow(table, listOf(
          priceRow(getString(R.string.stock_detail_info_label_high), vm.highPrice, vm.stockSubject,
              dateObservable = vm.highPriceDate, dateFormat = dateFormatSuffix(DateFormatType.HHMM)),
          priceRow(getString(R.string.stock_detail_info_label_volume), vm.volume, decimals = 0)))
      layout.layoutTableRow(table, listOf(
          priceRow(getString(R.string.stock_detail_info_label_low), vm.lowPrice, vm.stockSubject,
              dateObservable = vm.lowPriceDate, dateFormat = dateFormatSuffix(DateFormatType.HHMM)),
          priceRow(getString(R.string.stock_detail_info_label_sales_value), vm.previousClose)))
      // Unlike the three rows above, this left cell has no date suffix.
      layout.layoutTableRow(table, listOf(
          priceRow(getString(R.string.stock_detail_info_label_last_close), vm.lastPrice, vm.stockSubject),
          priceRow(getString(R.string.stock_detail_info_label_unit), vm.limitUpPrice, decimals = 0)))
    }
    // Last row spans both columns
    with(fragment) { layout.layoutTableRow(table, listOf(PriceInfoRowBuilder(this@LayoutPriceInfoTableLambda)), listOf(2)) }
  }
}
