/*
 * Builds the market index screen's list of price cells from the visible favorite indices and keeps
 * their prices current. refresh rebuilds the cells and then applies cached prices to them, while
 * pollingVm pushes each price it receives into the cells for that symbol. Both price paths read
 * cells.items, so they only reach cells from the latest rebuild.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.index

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.FxPrice
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.MarketIndexPrice
import jp.ne.alravel.varadero.models.MarketIndexType
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.components.market.DelayType
import jp.ne.alravel.varadero.view.components.symbolprice.FxListCellModel
import jp.ne.alravel.varadero.view.components.symbolprice.MarketIndexListCellModel
import jp.ne.alravel.varadero.view.components.symbolprice.SymbolPriceModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.ui.views.list.WrappedListViewModel

class MarketIndexViewModel(override val kodein: Kodein) : KodeinAware {
    val loginSessionHolder: LoginSessionHolder by instance()

    val allPriceSubscriber: AllPriceSubscriber by instance()

    val cells = WrappedListViewModel<SymbolPriceModel>()

    /**
     * Rebuilding comes first so that cached prices land on the new cells; the reverse order would
     * update cells that are then replaced.
     */
    fun refresh() {
        reloadCells()
        refreshPrices()
    }

    // Applies the last known price of each listed symbol to its cell
    private fun refreshPrices() {
        cells.items.forEach {
            val symbolPrice = when (val symbol = it.symbol) {
                is MarketIndex -> MarketIndexPrice.findPrice(symbol)
                is ForeignExchange -> FxPrice.findByForeignExchange(symbol)
                else -> null
            }
            if (symbolPrice != null) {
                it.onPriceUpdate(symbolPrice)
            }
        }
    }

    private fun reloadCells() {
        // Read once so every cell in this rebuild gets its delay type from the same login state.
        val loginStatus = loginSessionHolder.isLoggedIn
        cells.items = FavoriteMarketIndex.allIndices.mapNotNull {
            if (!it.visible) return@mapNotNull null

            // Called before symbolType and symbol are read below.
            it.fetchSymbol()
            when (it.symbolType) {
                SymbolType.MARKET_INDEX -> {
                    val model = it.symbol as? MarketIndex ?: return@mapNotNull null
                    // For example, a domestic index shows REAL_TIME when logged in and DELAYED
                    // when not, while a foreign index shows LAST_CLOSE when logged in and is left
                    // out when logged out, as is any other index type.
                    val delayType = when {
                        model.marketIndexType == MarketIndexType.DOMESTIC && loginStatus -> DelayType.REAL_TIME
                        model.marketIndexType == MarketIndexType.DOMESTIC && !loginStatus -> DelayType.DELAYED
                        model.marketIndexType == MarketIndexType.FOREIGN && loginStatus -> DelayType.LAST_CLOSE
                        else -> return@mapNotNull null
                    }
                    MarketIndexListCellModel(model, delayType)
                }
                SymbolType.FX -> {
                    val model = it.symbol as? ForeignExchange ?: return@mapNotNull null
                    FxListCellModel(model)
                }
                else -> null
            }
        }
    }

    val pollingVm: PollingViewModel<Symbol, SymbolPrice> by lazy {
        PollingViewModel(allPriceSubscriber).apply {
            // Every cell whose symbol equals the received one is updated, so if a symbol appears
            // more than once in the list, each of its cells gets the price.
            receiveProcessing = { symbol, symbolPrice ->
                cells.items.forEach {
                    if (it.symbol == symbol) {
                        it.onPriceUpdate(symbolPrice)
                    }
                }
            }
        }
    }

    /**
     * Recomputed from cells.items on each read, so it follows the latest reloadCells.
     */
    val symbols get() = cells.items.map { it.symbol }
}
