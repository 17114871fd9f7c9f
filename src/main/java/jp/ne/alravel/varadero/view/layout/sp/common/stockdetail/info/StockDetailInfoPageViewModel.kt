/*
 * Backs the stock detail info page with Rx observables for each shown value, all derived from a
 * few subjects that the suspend fetch functions fill. fetchStockDetail feeds stockDetailSubject
 * and the inherited stockPriceSubject from one quote response, and fetchTradeStock feeds
 * tradeStockSubject. The margin-balance fetches feed marginBalanceSubject, which the margin and
 * credit tables each filter by their own date field. Ticks arrive separately through a lazily
 * built polling view model, which drops responses for any stock but the current one.
 * fetchStockDetail, fetchTradeStock and fetchOrClearMarginBalanceLoan return without effect while
 * stockSubject holds no stock, so the stock must be set before they are called.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.TickSubscriber
import jp.ne.alravel.varadero.dto.IQH01Element
import jp.ne.alravel.varadero.dto.IQH01Response
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.MarginType
import jp.ne.alravel.varadero.enums.PreConfType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockDetail
import jp.ne.alravel.varadero.models.StockMarginTradingBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.extensions.premiumShortSPrice
import jp.ne.alravel.varadero.models.extensions.dividendYield
import jp.ne.alravel.varadero.models.extensions.pbr
import jp.ne.alravel.varadero.models.extensions.per
import jp.ne.alravel.varadero.models.extensions.stockPrice
import jp.ne.alravel.varadero.models.extensions.premiumShortUPrice
import jp.ne.alravel.varadero.models.extensions.sellingSLimit
import jp.ne.alravel.varadero.models.extensions.generalBuyBalance
import jp.ne.alravel.varadero.models.extensions.generalLastWeekBuyBalance
import jp.ne.alravel.varadero.models.extensions.generalLastWeekSellBalance
import jp.ne.alravel.varadero.models.extensions.generalRate
import jp.ne.alravel.varadero.models.extensions.marginTradingBalanceDate
import jp.ne.alravel.varadero.models.extensions.preConfType
import jp.ne.alravel.varadero.models.extensions.shokinBalLoan
import jp.ne.alravel.varadero.models.extensions.shokinBalRent
import jp.ne.alravel.varadero.models.extensions.shokinBalSubtract
import jp.ne.alravel.varadero.models.extensions.shokinContLoan
import jp.ne.alravel.varadero.models.extensions.shokinContRent
import jp.ne.alravel.varadero.models.extensions.shokinContSubtract
import jp.ne.alravel.varadero.models.extensions.shokinDate
import jp.ne.alravel.varadero.models.extensions.shokinGyakuhibu
import jp.ne.alravel.varadero.models.extensions.shokinMarginRate
import jp.ne.alravel.varadero.models.extensions.shokinNewLoan
import jp.ne.alravel.varadero.models.extensions.shokinPayLoan
import jp.ne.alravel.varadero.models.extensions.shokinPayRent
import jp.ne.alravel.varadero.models.extensions.shokinTurnoverDays
import jp.ne.alravel.varadero.models.extensions.systemBuyBalance
import jp.ne.alravel.varadero.models.extensions.systemLastWeekBuyBalance
import jp.ne.alravel.varadero.models.extensions.systemLastWeekSellBalance
import jp.ne.alravel.varadero.models.extensions.systemRate
import jp.ne.alravel.varadero.models.extensions.systemSellBalance
import jp.ne.alravel.varadero.models.extensions.totalBuyBalance
import jp.ne.alravel.varadero.models.extensions.totalLastWeekBuyBalance
import jp.ne.alravel.varadero.models.extensions.totalLastWeekSellBalance
import jp.ne.alravel.varadero.models.extensions.totalRate
import jp.ne.alravel.varadero.models.extensions.totalSellBalance
import jp.ne.alravel.varadero.models.extensions.allTimeHighDate
import jp.ne.alravel.varadero.models.extensions.changeRatio
import jp.ne.alravel.varadero.models.extensions.sellingULimit
import jp.ne.alravel.varadero.models.extensions.high
import jp.ne.alravel.varadero.models.extensions.highTime
import jp.ne.alravel.varadero.models.extensions.last
import jp.ne.alravel.varadero.models.extensions.lastClose
import jp.ne.alravel.varadero.models.extensions.low
import jp.ne.alravel.varadero.models.extensions.lowTime
import jp.ne.alravel.varadero.models.extensions.marketCapitalization
import jp.ne.alravel.varadero.models.extensions.open
import jp.ne.alravel.varadero.models.extensions.openTime
import jp.ne.alravel.varadero.models.extensions.outstandingShares
import jp.ne.alravel.varadero.models.extensions.stockSRental
import jp.ne.alravel.varadero.models.extensions.stockUQuantity
import jp.ne.alravel.varadero.models.extensions.allTimeHigh
import jp.ne.alravel.varadero.models.extensions.salesUnit
import jp.ne.alravel.varadero.models.extensions.salesValue
import jp.ne.alravel.varadero.models.extensions.salesVolume
import jp.ne.alravel.varadero.models.extensions.status
import jp.ne.alravel.varadero.models.extensions.stockQuoteList
import jp.ne.alravel.varadero.models.extensions.allTimeLow
import jp.ne.alravel.varadero.models.extensions.allTimeLowDate
import jp.ne.alravel.varadero.models.extensions.highLmtPrc
import jp.ne.alravel.varadero.models.extensions.vwap
import jp.ne.alravel.varadero.models.extensions.yearlyHigh
import jp.ne.alravel.varadero.models.extensions.yearlyHighDate
import jp.ne.alravel.varadero.models.extensions.yearlyLow
import jp.ne.alravel.varadero.models.extensions.yearlyLowDate
import jp.ne.alravel.varadero.models.extensions.lowLmtPrc
import jp.ne.alravel.varadero.models.extensions.shokinNewRent
import jp.ne.alravel.varadero.models.extensions.generalSellBalance
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.extensions.getFractionDigits
import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.select.SingleSelectViewModel

/**
 * stockSubject and stockPriceSubject come from StockDetailBaseViewModel, and the given Kodein
 * instance resolves the fields injected with instance() below.
 */
class StockDetailInfoPageViewModel(override val kodein: Kodein) : StockDetailBaseViewModel(kodein) {
    /**
     * Passed to the trade stock and quote requests, while fetchMarginBalanceLoan sends
     * ScreenId.NOT_SCREEN instead.
     */
    private val screenId: ScreenId = ScreenId.S122

    /**
     * Public so that combineWithLoginSession and views can read loginState, which blanks values
     * while no one is logged in.
     */
    val loginSessionHolder: LoginSessionHolder by instance()
    private val tickSubscriber: TickSubscriber by instance()

    /**
     * Built lazily, so nothing is created or subscribed to until a view first touches this
     * property.
     */
    val ticksPollingVm: PollingViewModel<Stock, IQH01Response> by lazy {
        PollingViewModel<Stock, IQH01Response>(tickSubscriber).apply {
            // A response can arrive after the user has switched stocks, so it is checked against
            // the stock it was requested for before use.
            receiveProcessing = receive@{ symbol, response ->
                // 受信した銘柄と現在の銘柄が異なる場合は無視
                if (stockSubject.optionalValue != symbol) return@receive
                // The whole tick list replaces the previous one, and tick1 to tick4 then re-emit
                // their slots.
                ticksSubject.onNextOptional(response.list)
            }
        }
    }

    /**
     * The selected index starts at 0, so the first option is shown before the user picks one.
     */
    @RxField
    val singleSelect = SingleSelectViewModel<String>(null).apply {
        updateSelectedIndex(0) // default select
    }

    /**
     * Filled only by fetchStockDetail; dividend, dividendYield and eps all read from it.
     */
    @RxField
    val stockDetailSubject = optionalSubject<StockDetail>(null)

    // 信用情報
    @RxField
    private val marginBalanceSubject = optionalSubject<StockMarginTradingBalance>(null)
    // 銘柄取引情報
    @RxField
    private val tradeStockSubject = optionalSubject<TradeStock>(null)

    // bidask "1" の最後の気配
    private val sellQuote = stockPriceSubject.stockQuoteList
            .mapOptional { it?.lastOrNull { quote -> quote.bidask == "1" } }

    // bidask "3" の最初の気配
    private val buyQuote = stockPriceSubject.stockQuoteList
            .mapOptional { it?.firstOrNull { quote -> quote.bidask == "3" } }

    // Ticks
    private val ticksSubject = optionalSubject<List<IQH01Element?>>(listOf(null, null, null, null))
    /**
     * getOrNull leaves a slot empty when the list is shorter, so a response with two entries
     * blanks tick3 and tick4. The initial four-null list leaves all four slots empty.
     */
    val tick1 = ticksSubject.mapOptional { it?.getOrNull(0) }
    val tick2 = ticksSubject.mapOptional { it?.getOrNull(1) }
    val tick3 = ticksSubject.mapOptional { it?.getOrNull(2) }
    val tick4 = ticksSubject.mapOptional { it?.getOrNull(3) }

    // 株価
    val lastPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.lastClose
    /**
     * This block, lastPrice included, reads fields of stockPriceSubject through model extensions,
     * so it updates whenever fetchStockDetail pushes a new price.
     */
    val openPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.open
    val openPriceDate: Observable<RxOptional<Date>> = stockPriceSubject.openTime
    val highPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.high
    val highPriceDate: Observable<RxOptional<Date>> = stockPriceSubject.highTime
    val lowPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.low
    val lowPriceDate: Observable<RxOptional<Date>> = stockPriceSubject.lowTime
    val turnover: Observable<RxOptional<BigDecimal>> = stockPriceSubject.vwap
    val volume: Observable<RxOptional<BigDecimal>> = stockPriceSubject.salesVolume
    /**
     * previousClose emits the salesValue extension and limitUpPrice the salesUnit one; the source
     * on the right is what the view gets.
     */
    val previousClose: Observable<RxOptional<BigDecimal>> = stockPriceSubject.salesValue
    val limitUpPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.salesUnit

    /**
     * These two read from tradeStockSubject, so they stay empty until fetchTradeStock has run.
     */
    val limitHigh: Observable<RxOptional<BigDecimal>> = tradeStockSubject.highLmtPrc()
    val limitLow: Observable<RxOptional<BigDecimal>> = tradeStockSubject.lowLmtPrc()
    /**
     * True when no trade stock is loaded, or when either limit is null or zero. mapDefault(true)
     * turns the optional into a plain Boolean, so an empty value also counts as no limit.
     */
    val isPriceLimitEmpty: Observable<Boolean> = tradeStockSubject.mapOptional {
        if (it != null) it.lowLmtPrc.isNullOrZero() || it.highLmtPrc.isNullOrZero() else true
    }.mapDefault(true)

    // 気配値
    val askPrice: Observable<RxOptional<BigDecimal>> = buyQuote.mapOptional { it?.kh }
    /**
     * The ask side comes from the first quote with bidask "3" and the bid side from the last quote
     * with bidask "1".
     */
    val askVolume: Observable<RxOptional<BigDecimal>> = buyQuote.mapOptional { it?.khqnt }
    val bidPrice: Observable<RxOptional<BigDecimal>> = sellQuote.mapOptional { it?.kh }
    val bidVolume: Observable<RxOptional<BigDecimal>> = sellQuote.mapOptional { it?.khqnt }

    val upperLimit: Observable<RxOptional<BigDecimal>> = stockPriceSubject.allTimeHigh
    val upperLimitDate: Observable<RxOptional<Date>> = stockPriceSubject.allTimeHighDate
    val lowerLimit: Observable<RxOptional<BigDecimal>> = stockPriceSubject.allTimeLow
    val lowerLimitDate: Observable<RxOptional<Date>> = stockPriceSubject.allTimeLowDate
    /**
     * The value is shifted three decimal places left and cut to a whole number toward zero, so
     * 1234567 becomes 1234 and -1500 becomes -1.
     */
    val marketValue: Observable<RxOptional<BigDecimal>> = stockPriceSubject.marketCapitalization
            .mapOptional { it?.movePointLeft(3)?.setScale(0, RoundingMode.DOWN) }
    val sharesOutstanding: Observable<RxOptional<BigDecimal>> = stockPriceSubject.outstandingShares
    /**
     * These three read the dividendYield, per and pbr extensions of stockDetailSubject, in that
     * order, so they stay empty until fetchStockDetail has run.
     */
    val dividend: Observable<RxOptional<BigDecimal>> = stockDetailSubject.dividendYield()
    val dividendYield: Observable<RxOptional<BigDecimal>> = stockDetailSubject.per()
    val eps: Observable<RxOptional<BigDecimal>> = stockDetailSubject.pbr()
    val tradingValue: Observable<RxOptional<BigDecimal>> = stockPriceSubject.sellingULimit

    /**
     * Reads change and lastTime directly from the price model, not through an extension.
     */
    val dailyChange: Observable<RxOptional<BigDecimal>> = stockPriceSubject.mapOptional { it?.change }
    val dailyChangeDate: Observable<RxOptional<Date>> = stockPriceSubject.mapOptional { it?.lastTime }
    val weekHigh: Observable<RxOptional<BigDecimal>> = stockPriceSubject.changeRatio
    /**
     * Uses the same source as upperLimitDate, so both emit the same date.
     */
    val weekHighDate: Observable<RxOptional<Date>> = stockPriceSubject.allTimeHighDate
    /**
     * creditDate reads the same source, so both fields carry the same date.
     */
    val marginBalanceDate: Observable<RxOptional<Date>> = marginBalanceSubject.marginTradingBalanceDate()

    /**
     * Empty until a margin balance arrives; marginBuyVolume depends on it.
     */
    val preConfType: Observable<RxOptional<PreConfType>> = marginBalanceSubject.preConfType()

    // 信用取引 テーブル
    val marginBuyBalance: Observable<RxOptional<BigDecimal>> = marginTableValues.totalRate()
    val marginSellBalance: Observable<RxOptional<BigDecimal>> = marginTableValues.generalRate()
    val marginBuyRepay: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinBalRent()
    val marginSellRepay: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinBalSubtract()
    val marginBuyLoanValue: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinBalLoan()
    val marginSellLoanValue: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinContLoan()
    val marginBuyTotal: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinNewLoan()
    val marginSellTotal: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinContSubtract()
    val marginBuyRate: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinContRent()
    val marginSellRate: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinNewRent()
    /**
     * Used only inside marginBuyVolume, where it is hidden for PRE.
     */
    private val marginGyakuhibu: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinGyakuhibu()
    // PRE の場合は表示しない
    val marginBuyVolume: Observable<RxOptional<BigDecimal>> = Observables.combineLatest(marginGyakuhibu, preConfType) { gyakuhibu, preType ->
        if (preType.value == PreConfType.PRE) {
            // The explicit type argument keeps this branch's type aligned with the declared
            // RxOptional<BigDecimal>.
            RxOptional<BigDecimal>(null)
        } else {
            // Rewraps the inner value so that both branches return a fresh RxOptional of the same
            // type.
            RxOptional(gyakuhibu.value)
        }
    }
    val marginBuyAmount: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinTurnoverDays()
    val marginSellVolume: Observable<RxOptional<BigDecimal>> = marginTableValues.shokinMarginRate()

    // 信用取引 テーブル 制度
    val creditDate: Observable<RxOptional<Date>> = marginBalanceSubject.marginTradingBalanceDate()
    /**
     * The credit table fields read creditTableValues, which needs marginTradingBalanceDate rather
     * than shokinDate, so the two tables can blank on their own.
     */
    val creditBuyBalance: Observable<RxOptional<BigDecimal>> = creditTableValues.shokinPayLoan()
    val creditSellBalance: Observable<RxOptional<BigDecimal>> = creditTableValues.shokinPayRent()
    val creditBuyRepay: Observable<RxOptional<BigDecimal>> = creditTableValues.systemBuyBalance()
    val creditSellRepay: Observable<RxOptional<BigDecimal>> = creditTableValues.systemLastWeekBuyBalance()
    val creditBuyLoanValue: Observable<RxOptional<BigDecimal>> = creditTableValues.systemLastWeekSellBalance()
    val creditSellLoanValue: Observable<RxOptional<BigDecimal>> = creditTableValues.systemRate()
    val creditBuyTotal: Observable<RxOptional<BigDecimal>> = creditTableValues.systemSellBalance()
    val creditSellTotal: Observable<RxOptional<BigDecimal>> = creditTableValues.totalBuyBalance()
    val creditBuyRate: Observable<RxOptional<BigDecimal>> = creditTableValues.totalLastWeekBuyBalance()
    val creditSellRate: Observable<RxOptional<BigDecimal>> = creditTableValues.totalLastWeekSellBalance()
    val creditBuyVolume: Observable<RxOptional<BigDecimal>> = creditTableValues.totalSellBalance()
    val creditSellVolume: Observable<RxOptional<BigDecimal>> = creditTableValues.generalBuyBalance()
    val creditBuyAmount: Observable<RxOptional<BigDecimal>> = creditTableValues.generalLastWeekBuyBalance()
    val creditSellAmount: Observable<RxOptional<BigDecimal>> = creditTableValues.generalLastWeekSellBalance()
    val creditDateOther: Observable<RxOptional<BigDecimal>> = creditTableValues.generalSellBalance()

    /**
     * The market type is read from stockSubject at the moment tradeStockSubject emits. Changing
     * only the stock does not re-run these flags until a new trade stock arrives.
     */
    val isValidSpecificTradeMarginSell: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        it?.isEnabledMarginTrade(MarginType.SYSTEM_DEFINITE, BuySellType.SELL, stockSubject.value?.value?.tradeMarketType)
    }
    val isValidSpecificTradeMarginBuy: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        it?.isEnabledMarginTrade(MarginType.SYSTEM_DEFINITE, BuySellType.BUY, stockSubject.value?.value?.tradeMarketType)
    }
    val isValidUnlimitedGeneralTradeMarginSell: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        it?.isEnabledMarginTrade(MarginType.GENERAL_INDEFINITE, BuySellType.SELL, stockSubject.value?.value?.tradeMarketType)
    }
    val isValidUnlimitedGeneralTradeMarginBuy: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        it?.isEnabledMarginTrade(MarginType.GENERAL_INDEFINITE, BuySellType.BUY, stockSubject.value?.value?.tradeMarketType)
    }
    val isValidShortGeneralTradeMarginSell: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        it?.isEnabledMarginTrade(MarginType.GENERAL_SHORT, BuySellType.SELL, stockSubject.value?.value?.tradeMarketType)
    }
    /**
     * Unlike the other flags, this one emits false rather than an empty value when no trade stock
     * is loaded.
     */
    val isValidShortGeneralTradeMarginBuy: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        if (it != null) {
            it.isEnabledMarginTrade(MarginType.GENERAL_SHORT, BuySellType.BUY, stockSubject.value?.value?.tradeMarketType)
        } else {
            false
        }
    }
    val isValidDayGeneralTradeMarginSell: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        it?.isEnabledMarginTrade(MarginType.GENERAL_DAY, BuySellType.SELL, stockSubject.value?.value?.tradeMarketType)
    }
    val isValidDayGeneralTradeMarginBuy: Observable<RxOptional<Boolean>> = tradeStockSubject.mapOptional {
        it?.isEnabledMarginTrade(MarginType.GENERAL_DAY, BuySellType.BUY, stockSubject.value?.value?.tradeMarketType)
    }

    /**
     * Like the price fields above, these read stockPriceSubject extensions and update with each
     * fetchStockDetail.
     */
    val closingPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.stockSRental
    val prevDayPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.premiumShortSPrice
    val yearHighPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.yearlyHigh
    val stockRatio: Observable<RxOptional<BigDecimal>> = stockPriceSubject.sellingSLimit
    val yearLowPrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.yearlyLow
    val tradingVolume: Observable<RxOptional<BigDecimal>> = stockPriceSubject.stockUQuantity
    val referencePrice: Observable<RxOptional<BigDecimal>> = stockPriceSubject.premiumShortUPrice

    /**
     * A getter, not an initialized property. The fields above read it during construction, before
     * a backing field declared here would be set; the getter instead maps marginBalanceSubject,
     * which is initialized earlier. Each access builds a new mapped observable.
     */
    private val marginTableValues: Observable<RxOptional<StockMarginTradingBalance>>
        get() = marginBalanceSubject.mapOptional { if (it?.shokinDate == null) null else it }

    /**
     * Works like marginTableValues but keys on marginTradingBalanceDate, so a balance with only
     * one of the two dates fills only one table.
     */
    private val creditTableValues: Observable<RxOptional<StockMarginTradingBalance>>
        get() = marginBalanceSubject.mapOptional { if (it?.marginTradingBalanceDate == null) null else it }

    /**
     * Requests the balance for the given stock and pushes its conversion into
     * marginBalanceSubject. The margin and credit tables both update from this one push.
     */
    suspend fun fetchMarginBalanceLoan(stock: Stock) {
        Stock.findMarginBalanceLoan(ScreenId.NOT_SCREEN, stock).apply {
            marginBalanceSubject.onNextOptional(toStockMarginTradingBalance(stock))
        }
    }

    /**
     * Shared by fetchMarginLong and fetchCreditBalance, so calling both sends two identical
     * requests.
     */
    suspend fun fetchOrClearMarginBalanceLoan() {
        // With no current stock it returns and leaves the previous balance in place; only the PTS
        // branch clears it.
        val stock = stockSubject.optionalValue ?: return
        // PTS の場合 fetch しない
        if (stock.exchange?.isPtsj == true) {
            // Clearing empties both tables and preConfType, so a PTS stock never shows the
            // previous stock's balance.
            marginBalanceSubject.onNextOptional(null)
            return
        }
        // fetch
        fetchMarginBalanceLoan(stock)
    }

    /**
     * Reads the current stock at call time; a stock change during the request does not stop the
     * result from being pushed.
     */
    suspend fun fetchTradeStock() {
        val stock = stockSubject.optionalValue ?: return
        // The result is pushed as is, so the limit fields and all margin-trade flags re-evaluate
        // together.
        val result = TradeStock.findForInfo(screenId, stock)
        tradeStockSubject.onNextOptional(result)
    }

    /**
     * Requests the board of the current stock (IQH31) and pushes its detail and price; does
     * nothing while no stock is set.
     */
    suspend fun fetchStockDetail() {
        // Returns early while no stock is set, leaving both subjects unchanged.
        val stock = stockSubject.optionalValue ?: return
        val detail = Quote.findMultipleIndication(screenId, stock).stockDetail
        // The detail is pushed before its price, so detail-based fields update just before the
        // price-based ones from the same response.
        stockDetailSubject.onNextOptional(detail)
        stockPriceSubject.onNextOptional(detail.stockPrice)
    }

    /** The margin (long) balance of the current stock, cleared for PTS. */
    suspend fun fetchMarginLong() = fetchOrClearMarginBalanceLoan()

    /** The credit balance table comes from the same margin balance response. */
    suspend fun fetchCreditBalance() = fetchOrClearMarginBalanceLoan()

    /**
     * Gives a list of one with the current stock, or an empty list while none is set.
     */
    fun stocksList(): List<Stock> = stockSubject.optionalValue?.let { listOf(it) } ?: listOf()

    // 未ログインの場合は値を出さない
    fun combineWithLoginSession(value: Observable<RxOptional<BigDecimal>>): Observable<RxOptional<BigDecimal>> =
            Observables.combineLatest(value, loginSessionHolder.loginState) { optional, enabled ->
                if (!enabled) RxOptional<BigDecimal>(null) else optional
            }
}
