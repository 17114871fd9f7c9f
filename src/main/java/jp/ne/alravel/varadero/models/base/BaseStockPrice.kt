/*
 * Holds one stock's price snapshot as mutable, nullable properties (prices and their times, yearly
 * and all-time extremes, quote sizes, margin and lending figures, and a list of StockQuote rows)
 * for subclasses to extend and for Java serialization. Values come in through the property setters
 * or setSymbol and go out through copyTo, which writes each property declared here onto another
 * BaseStockPrice. Nothing here computes or checks a value. Every property starts as null except
 * isShowLastTime, which starts as true.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.enums.ExRightsType
import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockQuote
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.SymbolHolder

/**
 * Implements SymbolHolder<Stock>, so symbol, last, lastTime, lastClose, change, changeRatio and
 * isShowLastTime are overrides that other code can read through that interface.
 */
abstract class BaseStockPrice : Serializable, SymbolHolder<Stock> {
    override var symbol: Stock? = null
    open var open: BigDecimal? = null
    open var high: BigDecimal? = null
    open var low: BigDecimal? = null
    override var last: BigDecimal? = null
    override var lastTime: Date? = null
    override var lastClose: BigDecimal? = null
    override var change: BigDecimal? = null
    override var changeRatio: BigDecimal? = null
    /**
     * Non-null and true by default, unlike every other property here; copyTo carries its current
     * value over like the rest.
     */
    override var isShowLastTime: Boolean = true
    open var status: PriceStatus? = null
    open var openTime: Date? = null
    open var highTime: Date? = null
    open var lowTime: Date? = null
    open var vwap: BigDecimal? = null
    open var yearlyHigh: BigDecimal? = null
    open var yearlyHighDate: Date? = null
    open var yearlyLow: BigDecimal? = null
    open var yearlyLowDate: Date? = null
    open var exRightsType: ExRightsType? = null
    open var salesValue: BigDecimal? = null
    open var volume: BigDecimal? = null
    open var exchangeCode: String? = null
    open var stockCode: String? = null
    /**
     * Date and time are also kept as Strings here (lastDateYMD, lastTimeHMS, date, time) beside
     * the Date-typed lastTime; this class never derives one from another, so each is set on its
     * own.
     */
    open var lastDateYMD: String? = null
    open var lastTimeHMS: String? = null
    open var sellQuotePrice: BigDecimal? = null
    open var sellQuoteQuantity: BigDecimal? = null
    open var buyQuotePrice: BigDecimal? = null
    open var buyQuoteQuantity: BigDecimal? = null
    open var salesVolume: BigDecimal? = null
    open var stopHigh: BigDecimal? = null
    open var stopLow: BigDecimal? = null
    open var date: String? = null
    open var time: String? = null
    open var statusFlag: String? = null
    open var salesUnit: BigDecimal? = null
    open var lastPriceFlag: String? = null
    open var sellMarketOrder: BigDecimal? = null
    open var buyMarketOrder: BigDecimal? = null

    open var buyBalance: BigDecimal? = null
    open var sellBalance: BigDecimal? = null
    open var  buyBalanceLastWeek: BigDecimal? = null
    open var  sellBalanceLastWeek: BigDecimal? = null
    open var  marginBuySellRatio: BigDecimal? = null

    /**
     * Holds the caller's list by reference; copyTo hands that same list to the target rather than
     * copying its elements.
     */
    open var stockQuoteList: List<StockQuote>? = null
    // 過去の最高値
    open var allTimeHigh: BigDecimal? = null
    // 過去の最高値日付
    open var allTimeHighDate: Date? = null
    // 過去の最安値
    open var allTimeLow: BigDecimal? = null
    // 過去の最安値日付
    open var allTimeLowDate: Date? = null

    //逆日歩_貸借貸株料_上
    open var premiumShortUPrice: BigDecimal? = null
    //逆日歩_貸借貸株料_下
    open var premiumShortSPrice: BigDecimal? = null
    //貸借残_上
    open var stockUQuantity: BigDecimal? = null
    //貸借残_下
    open var stockSQuantity: BigDecimal? = null
    //申込数量_上
    open var sellingULimit: BigDecimal? = null
    //申込数量_下
    open var sellingSLimit: BigDecimal? = null
    //在庫数量
    open var stockSRental: BigDecimal? = null
    open var limitedLow: BigDecimal? = null
    open var limitedHigh: BigDecimal? = null
    //発行済みの株製
    open var outstandingShares: BigDecimal? = null
    //時価総額
    open var marketCapitalization: BigDecimal? = null
    //信用新規注文   売残
    open var urioverqnt: BigDecimal? = null
    //信用新規注文  買残
    open var kaiunderqnt: BigDecimal? = null

    // Accepts any symbol from the holder interface; it must be a Stock
    override fun setSymbol(symbol: Symbol?) {
        // A null symbol passes the nullable cast and clears the field; a Symbol that is not a
        // Stock throws ClassCastException.
        this.symbol = symbol as Stock?
    }

    /**
     * Untyped entry point that narrows to the typed overload; a null or non-BaseStockPrice
     * argument makes the cast throw before anything is copied.
     */
    open fun copyTo(o: Any?) {
        copyTo(o as BaseStockPrice)
    }

    /**
     * Shallow copy of every property declared in this class onto model. BigDecimal, Date and List
     * references are shared, so a later change to a Date or to the quote list through either
     * object shows in both. Writes go through the property setters, so a subclass override of a
     * setter runs here. Fields that only a subclass declares are left untouched unless that
     * subclass overrides copyTo.
     */
    open fun copyTo(model: BaseStockPrice) {
        // Assigns the Stock-typed property directly, so setSymbol and its cast are not involved.
        model.symbol = symbol
        model.open = open
        model.high = high
        model.low = low
        model.last = last
        model.lastTime = lastTime
        model.isShowLastTime = isShowLastTime
        model.change = change
        model.changeRatio = changeRatio
        model.lastClose = lastClose
        model.status = status
        model.openTime = openTime
        model.highTime = highTime
        model.lowTime = lowTime
        model.vwap = vwap
        model.yearlyHigh = yearlyHigh
        model.yearlyHighDate = yearlyHighDate
        model.yearlyLow = yearlyLow
        model.yearlyLowDate = yearlyLowDate
        model.exRightsType = exRightsType
        model.salesValue = salesValue
        model.volume = volume
        model.exchangeCode = exchangeCode
        model.stockCode = stockCode
        model.lastDateYMD = lastDateYMD
        model.lastTimeHMS = lastTimeHMS
        model.sellQuotePrice = sellQuotePrice
        model.sellQuoteQuantity = sellQuoteQuantity
        model.buyQuotePrice = buyQuotePrice
        model.buyQuoteQuantity = buyQuoteQuantity
        model.salesVolume = salesVolume
        model.stopHigh = stopHigh
        model.stopLow = stopLow
        model.date = date
        model.time = time
        model.statusFlag = statusFlag
        model.salesUnit = salesUnit
        model.lastPriceFlag = lastPriceFlag
        model.sellMarketOrder = sellMarketOrder
        model.buyMarketOrder = buyMarketOrder

        model.buyBalance = buyBalance
        model.sellBalance = sellBalance
        model.buyBalanceLastWeek = buyBalanceLastWeek
        model.sellBalanceLastWeek = sellBalanceLastWeek
        model.marginBuySellRatio = marginBuySellRatio

        model.stockQuoteList = stockQuoteList

        model.allTimeHigh = allTimeHigh
        model.allTimeHighDate = allTimeHighDate
        model.allTimeLow = allTimeLow
        model.allTimeLowDate = allTimeLowDate


        model.premiumShortUPrice = premiumShortUPrice
        model.premiumShortSPrice = premiumShortSPrice
        model.stockUQuantity = stockUQuantity
        model.stockSQuantity = stockSQuantity
        model.sellingULimit = sellingULimit
        model.sellingSLimit = sellingSLimit
        model.stockSRental = stockSRental
        model.limitedLow = limitedLow
        model.limitedHigh = limitedHigh
        model.outstandingShares = outstandingShares
        model.marketCapitalization = marketCapitalization

        model.urioverqnt = urioverqnt
        model.kaiunderqnt = kaiunderqnt

    }
}
