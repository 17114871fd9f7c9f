/*
 * Holds the one stock a detail screen shows and the data polled for it. pollingVm lazily wraps the
 * injected price subscriber; a response is applied only when its symbol still equals the current
 * stock, and it then fans out into the detail, price and quotes subjects. stock and stockUpdates
 * return stockSubject itself and isLoading returns loadingSubject, so every name reads the same
 * stream. Selecting an exchange replaces the current stock with the one that has the same code on
 * that exchange and records it in browsing history.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import jp.ne.alravel.varadero.dto.IQH31Response
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.Quotes
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.models.StockDetail
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.extensions.findOne
import jp.ne.alravel.varadero.service.StockPriceCache
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

/**
 * 銘柄詳細で共有する単一銘柄ViewModel
 */
class StockDetailSharedViewModel(override val kodein: Kodein) : KodeinAware {

    private val priceSubscriber: StockPriceSubscriber by instance()

    @RxField
    val stockSubject: BehaviorSubject<RxOptional<Stock>> = optionalSubject(null)

    val quotesSubject: BehaviorSubject<RxOptional<Quotes>> = optionalSubject()

    val stockDetailSubject: BehaviorSubject<RxOptional<StockDetail>> = optionalSubject()

    val stockPriceSubject: BehaviorSubject<RxOptional<StockPrice>> = optionalSubject()

    val loadingSubject: BehaviorSubject<Boolean> = booleanSubject()

    /** The selected stock, under the name the detail fragment uses. */
    val stock: BehaviorSubject<RxOptional<Stock>> get() = stockSubject

    /** Every selection of a stock, for pages that follow it. */
    val stockUpdates: BehaviorSubject<RxOptional<Stock>> get() = stockSubject

    /** The loading state, under the name the detail fragment uses. */
    val isLoading: BehaviorSubject<Boolean> get() = loadingSubject

    val pollingVm: PollingViewModel<Stock, IQH31Response> by lazy {
        PollingViewModel<Stock, IQH31Response>(priceSubscriber).apply {
            receiveProcessing = { symbol, response ->
                if (stockSubject.optionalValue == symbol) {
                    val stockDetail = response.stockDetail
                    stockDetailSubject.onNextOptional(stockDetail)
                    stockPriceSubject.onNextOptional(stockDetail.stockPrice)
                    quotesSubject.onNextOptional(stockDetail.stockPrice.toQuotes())
                }
            }
        }
    }

    /**
     * 選択銘柄リスト
     */
    val selectedStocks: List<Stock>
        get() = stockSubject.optionalValue?.let { listOf(it) } ?: listOf()

    /**
     * 最新の情報に更新する
     *
     */
    fun refreshStockBoard() {
        // Only evicts the current stock's entry in the STOCK_BOARD price cache; nothing is fetched
        // here, and with no stock selected it does nothing.
        stockSubject.optionalValue?.let {
            StockPrice.getCacheByType(StockPriceCache.Type.STOCK_BOARD).remove(it)
        }
    }

    /**
     * コードと取引所コードから銘柄情報を特定して指定する
     * @param exchangeCode 取引所コード
     */
    fun selectExchangeCode(exchangeCode: String) {
        // The current stock supplies the code; with none selected, nothing changes.
        val stock = stockSubject.optionalValue ?: return

        // If no stock matches the code and exchange, the selection and history stay as they were;
        // on a match, history is written after subscribers have received the new stock.
        Stock.findOne(stock.code, exchangeCode)?.also {
            stockSubject.onNextOptional(it)
            StockBrowsingHistory.addHistory(it.code, it.exchangeCode)
        }
    }

    /**
     * 取引所コードをもとに銘柄情報を特定して指定する
     * @param exchange 取引所
     */
    fun selectExchange(exchange: Exchange) = selectExchangeCode(exchange.code)
}
