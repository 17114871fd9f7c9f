/*
 * Builds the stock detail page's price table. It applies the page's shared table style, then
 * registers PriceOfferRowLambda as the row-bound callback. It adds two rows through the fragment:
 * first an ask row, set up with PriceOfferNavigateLambda, then a bid row.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.GridBuilder

class PriceOfferTableLayout(
        val fragment: StockDetailInfoPageFragment,
        val vm: StockDetailInfoPageViewModel
) : (YogaLayout, GridBuilder) -> Unit {

    override fun invoke(layout: YogaLayout, table: GridBuilder) {
        layout.mergeStyle(StockDetailInfoPageFragment.tableStyle)
        table.setOnRowBound(PriceOfferRowLambda)
        fragment.addTableRow(layout, table, listOf(PriceOfferAskLambda(this)),
                PriceOfferNavigateLambda(this))
        fragment.addTableRow(layout, table, listOf(PriceOfferBidLambda(this))) {
            // A tap on the bid row calls refreshStockCode with the quote route string.
            it.exclusiveOnClick {
                fragment.refreshStockCode("nav/stock_detail/quote")
            }
        }
    }
}
