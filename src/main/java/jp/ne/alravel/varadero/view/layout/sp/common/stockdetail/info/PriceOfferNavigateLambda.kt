package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.TableRow

// Opens the quote page when the price offer row is tapped.
internal class PriceOfferNavigateLambda(
    private val parent: PriceOfferTableLayout,
) : Function1<TableRow, Unit> {
  override fun invoke(row: TableRow): Unit {
    // Each tap passes this route string to refreshStockCode.
    row.exclusiveOnClick { this@PriceOfferNavigateLambda.parent.fragment.refreshStockCode("nav/stock_detail/quote") }
  }
}
