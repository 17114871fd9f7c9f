/*
 * Holds the browsing-history stock list and keeps its prices current. loadHistory rebuilds the
 * cells from stored history, keeping only stocks that are present and not delisting. It scrolls to
 * the top when the first stock changes, then fills each cell from the price cache. pollingVm then
 * pushes live prices into the matching cells, and observeEmpty reports emptiness changes after the
 * first one.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.browsing.history

import io.reactivex.Observable
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.BoardStockPriceSubscriber
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.service.StockPriceCache
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.list.WrappedListViewModel

/**
 * 閲覧履歴リスト用のViewModel
 */
class BrowsingHistoryViewModel(override val kodein: Kodein) : KodeinAware {

  /**
   * Each new cell is marked delayed when no user is logged in.
   */
  private val loginSessionHolder: LoginSessionHolder by instance()
  private val priceSubscriber: BoardStockPriceSubscriber by instance()

  /**
   * 閲覧した銘柄のリスト
   */
  val stockList = WrappedListViewModel<BrowsingHistoryCellModel>()

  /**
   * 自動更新タイマー
   */
  val pollingVm by lazy {
    // Every cell whose stock equals the priced stock is updated, so duplicate rows all receive the
    // price.
    PollingViewModel(priceSubscriber).apply {
      receiveProcessing = { stock, price ->
        stockList.items.filter { it.stock == stock }.forEach { cellModel ->
          cellModel.onPriceUpdate(price)
        }
      }
    }
  }

  /**
   * リスト先頭の銘柄
   */
  @RxField
  private val selectedStock = optionalSubject<Stock>()

  /**
   * キャッシュ済みの株価を各セルに反映する
   */
  private fun updatePrices() {
    // A cell with no cached board price keeps the price it already shows.
    stockList.items.forEach { item ->
      StockPrice.findPriceByStock(item.stock, StockPriceCache.Type.STOCK_BOARD)?.let { stockPrice ->
        item.onPriceUpdate(stockPrice)
      }
    }
  }

  /**
   * Listの表示している銘柄の一覧を取得する
   */
  val stocks: List<Stock>
    get() = stockList.items.map { it.stock }

  /**
   * Listのemptyを監視する
   */
  fun observeEmpty() =
      stockList.itemsSubject
          .map { it.count() == 0 }
          .distinctUntilChanged()
          .skip(1)

  /**
   * Emits whether the list is empty each time that changes after the first load.
   */
  val emptyState: Observable<Boolean> get() = observeEmpty()

  /**
   * 閲覧履歴の取得
   */
  fun loadHistory() {
    (StockBrowsingHistory.findAll().mapNotNull { it.stock?.takeUnless { it.isDelisting } })
        .map { BrowsingHistoryCellModel(it, !loginSessionHolder.isLoggedIn) }
        .let { stockList.items = it }

    // let runs even on null, so an empty list still clears selectedStock.
    stockList.items.firstOrNull()?.stock.let { updateStock ->
      val currentStock = selectedStock.optionalValue
      // Scrolls only when both the old and new first stocks exist and differ, so the first load
      // and an empty list never scroll.
      if (updateStock != null && currentStock != null && updateStock != currentStock) {
        stockList.scrollToTop()
      }
      // Set after the comparison so that the next load compares against this first stock.
      selectedStock.onNextOptional(updateStock)
    }
    // The cells were just recreated, so cached prices are applied now rather than waiting for
    // polling.
    updatePrices()
  }
}
