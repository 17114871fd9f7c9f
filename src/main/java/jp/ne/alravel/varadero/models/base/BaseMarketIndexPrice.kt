/*
 * Abstract serializable price snapshot for one market index, holding open, high, low, last, change
 * figures, status and preformatted date and time strings, with the MarketIndex reached through the
 * SymbolHolder contract. setSymbol narrows any incoming Symbol to MarketIndex, and copyTo
 * transfers the whole snapshot onto another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.SymbolHolder

abstract class BaseMarketIndexPrice : Serializable, SymbolHolder<MarketIndex> {
    override var symbol: MarketIndex? = null
    var marketIndexCode: String? = null
    var exchangeCode: String? = null
    var open: BigDecimal? = null
    var high: BigDecimal? = null
    var low: BigDecimal? = null
    override var last: BigDecimal? = null
    override var lastTime: Date? = null
    override var isShowLastTime: Boolean = true
    override var change: BigDecimal? = null
    override var changeRatio: BigDecimal? = null
    override var lastClose: BigDecimal? = null
    var status: PriceStatus? = null
    var lastDateString: String? = null
    var lastTimeString: String? = null

    /**
     * A Symbol that is not a MarketIndex makes the cast throw ClassCastException, while null
     * passes through and clears symbol.
     */
    override fun setSymbol(symbol: Symbol?) {
        this.symbol = symbol as MarketIndex?
    }

    fun copyTo(other: Any?) {
        copyTo(other as BaseMarketIndexPrice)
    }

    fun copyTo(model: BaseMarketIndexPrice) {
        // Only the reference is assigned, so both models point at the same MarketIndex afterwards.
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
        model.exchangeCode = exchangeCode
        model.marketIndexCode = marketIndexCode
        model.lastDateString = lastDateString
        model.lastTimeString = lastTimeString
    }
}
