/*
 * Holds the reactive state of a board-entry order dialog: stock, prices, order view type, order
 * condition, price type and PTS flag. Derived streams combine these into flags, such as whether
 * market-price selection is offered. applyRequest seeds every subject from a request and then
 * starts price polling. toggleOrderPriceType flips the price type between limit and market. The
 * stock and stock-price subjects are shared with the nested price-subscribe view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.view.components.symbolprice.SingleStockPriceSubscribeViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.rx.someValue

class BoardEntryViewModel(override val kodein: Kodein) : KodeinAware {
    val stockPriceSubscribeViewModel: SingleStockPriceSubscribeViewModel by newInstance {
        SingleStockPriceSubscribeViewModel(kodein, stockSubject, stockPriceSubject)
    }
    private val orderViewTypeSubject = BehaviorSubject.createDefault(OrderViewType.STOCK_BUY)
    /**
     * Maps each order view type to its buy/sell type. Because of the STOCK_BUY default, a new
     * subscriber gets a value at once.
     */
    private val buySellTypeStream = orderViewTypeSubject.map { it.getToOrderBuySellType() }

    private val orderConditionSubject = optionalSubject<OrderConditionType>()
    private val orderPriceTypeSubject = BehaviorSubject.createDefault(OrderPriceType.LIMIT)
    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getPriceSubject() function below. The same applies to the other annotated properties.
     */
    @get:JvmName("priceSubjectValue") val priceSubject = optionalDecimalSubject()
    @get:JvmName("triggerPriceSubjectValue") val triggerPriceSubject = optionalDecimalSubject()
    @get:JvmName("reservedPriceSubjectValue") val reservedPriceSubject = optionalDecimalSubject()
    private val ptsjMarketSubject = booleanSubject(value = false)

    private val notTriggerStream =
        orderConditionSubject.unwrap().map { it != OrderConditionType.TRIGGER }
    /**
     * Emits true for any condition other than NORMAL, which is the same test as notNormalStream.
     */
    private val normalConditionStream =
        orderConditionSubject.unwrap().map { it != OrderConditionType.NORMAL }
    private val notNormalStream =
        orderConditionSubject.unwrap().map { it != OrderConditionType.NORMAL }
    /**
     * combineLatest waits until both sources have emitted. The PTS flag defaults to false, so the
     * first condition is enough to produce a value. For example, NORMAL with false gives true, and
     * NORMAL with true gives false.
     */
    private val normalNonPtsjStream =
        Observables.combineLatest(orderConditionSubject.unwrap(), ptsjMarketSubject)
                .map { it.first == OrderConditionType.NORMAL && !it.second }
    /**
     * Examples: NORMAL with MARKET gives true here and false in nonNormalMarketStream. TRIGGER
     * with MARKET gives the opposite. LIMIT gives false in both.
     */
    @get:JvmName("normalMarketStreamValue") val normalMarketStream =
        Observables.combineLatest(orderConditionSubject.unwrap(), orderPriceTypeSubject)
                .map { it.first == OrderConditionType.NORMAL && it.second == OrderPriceType.MARKET }
    @get:JvmName("nonNormalMarketStreamValue") val nonNormalMarketStream =
        Observables.combineLatest(orderConditionSubject.unwrap(), orderPriceTypeSubject)
                .map { it.first != OrderConditionType.NORMAL && it.second == OrderPriceType.MARKET }


    @get:JvmName("stockSubjectValue") val stockSubject = optionalSubject<Stock>()
    @get:JvmName("stockPriceSubjectValue") val stockPriceSubject = optionalSubject<StockPrice>()
    private val lastClosePriceStream = stockPriceSubject.unwrap().map { it.lastClose }
    private val quotesStream = stockPriceSubject.unwrap().map { it.toQuotes() }


    /** The market-price toggle is offered for a normal order outside the PTS market. */
    val enableMarketPriceSelection: Observable<Boolean> get() = normalNonPtsjStream

    /**
     * These plain accessors expose subjects and streams, including private ones, to callers.
     */
    fun getBuySellTypeStream() = buySellTypeStream
    fun getNormalNonPtsjStream() = normalNonPtsjStream
    fun getLastClosePriceStream() = lastClosePriceStream
    fun getOrderPriceTypeSubject() = orderPriceTypeSubject
    fun getPriceSubject() = priceSubject
    fun getNotTriggerStream() = notTriggerStream
    fun getQuotesStream() = quotesStream
    fun getReservedPriceSubject() = reservedPriceSubject
    fun getNotNormalStream() = notNormalStream
    fun getStockSubject() = stockSubject
    fun getStockPriceSubject() = stockPriceSubject
    fun getTriggerPriceSubject() = triggerPriceSubject
    fun getNormalConditionStream() = normalConditionStream
    fun getNormalMarketStream() = normalMarketStream
    fun getNonNormalMarketStream() = nonNormalMarketStream
    fun getPtsjMarketSubject() = ptsjMarketSubject

    // region public methods
    fun applyRequest(request: BoardEntryFragment.BoardEntryRequest?) {
        // A null request leaves all state unchanged.
        request?.let {
            stockSubject.onNextOptional(it.stock)
            orderViewTypeSubject.onNext(it.orderViewType)
            orderConditionSubject.onNextOptional(it.orderConditionType)
            priceSubject.onNextOptional(it.price)
            triggerPriceSubject.onNextOptional(it.triggerPrice)
            reservedPriceSubject.onNextOptional(it.reservedPrice)
            orderPriceTypeSubject.onNext(it.orderPriceType)
            ptsjMarketSubject.onNext(it.isPtsjMarketType)
            // Polling starts only after the stock and all other subjects hold the request's
            // values.
            stockPriceSubscribeViewModel.pollingSubscribe(stockPriceSubscribeViewModel.stockList, false)
        }
    }

    fun toggleOrderPriceType() {
        val type = orderPriceTypeSubject.someValue
        // Only LIMIT becomes MARKET; any other current value becomes LIMIT.
        val typeNext = if (type == OrderPriceType.LIMIT) {
            OrderPriceType.MARKET
        } else {
            OrderPriceType.LIMIT
        }
        orderPriceTypeSubject.onNext(typeNext)
    }
    // endregion public methods
}
