/*
 * Holds the state of the stock alert list screen. fetch loads every alert, publishes the fetch
 * time and count, and fills the list using SymbolPrice.findQuote. It then replaces matching items
 * with prices requested for stocks and indexes that are not being delisted. Both delete methods
 * call fetch afterwards so the count and list stay current. validateAlertCount reads countSubject,
 * so it reflects only the last fetch.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.MarketIndexPrice
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.utils.ResourceMessages
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDateSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.list.WrappedListViewModel

class StockAlertListViewModel {

    // region: public var/val
    val screenId = ScreenId.O050
    val validator = Validator()

    val countSubject = intSubject(0)
    val lastFetchTimeSubject = optionalDateSubject()

    val listViewModel = WrappedListViewModel<StockAlertListItem>()

    val listVm get() = listViewModel

    /** The number of alerts; 0 until the first fetch. */
    val totalCount get() = countSubject
    // endregion

    fun validateAlertCount(): Boolean {
        // Resetting first clears errors from an earlier check. At 30 or more alerts, for example
        // exactly 30, the check fails and M9051 is added as a global error.
        validator.reset()

        // Fewer than 30 alerts registered means another one may be added
        val value = countSubject.someValue() < 30

        if (!value) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M9051))
        }

        return value
    }

    suspend fun deleteAllStockAlert() {
        StockAlert.deleteAll(screenId)
        fetch()
    }

    suspend fun deleteAllAchievedStockAlert() {
        // Only alerts currently in the list whose status is TRIGGERED are deleted, so the result
        // depends on the last fetch.
        val stockAlertItems = listViewModel.items.map { it.model }.filter { it.triggerStatusType == StockAlertTriggerStatusType.TRIGGERED }
        StockAlert.deleteAlerts(screenId, stockAlertItems)
        fetch()
    }

    suspend fun fetch() {
        val result = StockAlert.findAll(screenId)

        // Set Last Update Time
        lastFetchTimeSubject.onNextOptional(result.time)

        val list = result.list

        // 件数表示
        countSubject.onNext(list.size)

        val newItems = list.map { StockAlertListItem(it, it.symbol?.let { symbol -> SymbolPrice.findQuote(symbol) }) }

        listViewModel.setItems(newItems)

        // The == false test excludes symbols whose isDelisting is true or null from the price
        // requests.
        val stocks = list.mapNotNull { it.symbol as? Stock }.filter { it.isDelisting == false }
        val indexes = list.mapNotNull { it.symbol as? MarketIndex }.filter { it.isDelisting == false }

        // Stock and index prices are requested concurrently. coroutineScope waits for both, and a
        // failure in either cancels the other and propagates.
        val prices = coroutineScope {
            val stockPrices = async { StockPrice.findByStocksForBoard(screenId, stocks) }
            val indexPrices = async { MarketIndexPrice.findByMarketIndex(screenId, indexes) }

            stockPrices.await() + indexPrices.await()
        }

        val updatedItems = listViewModel.items.map { item ->
            val symbol = item.model.symbol

            // The first price whose abstractedSymbol equals the item's symbol wins. Items with no
            // symbol or no match keep their earlier price.
            val priceModel = prices.firstOrNull { symbol != null && symbol == it.abstractedSymbol }

            priceModel?.let { item.withNewPrice(it) } ?: item
        }

        listViewModel.setItems(updatedItems)
    }
}
