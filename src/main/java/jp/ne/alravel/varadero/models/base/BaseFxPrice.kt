/*
 * Carries one FX quote for a ForeignExchange symbol: open, high, low, last, bid and ask prices,
 * change figures, a status, and preformatted date and time strings. It implements the SymbolHolder
 * contract, so generic code can attach a Symbol through setSymbol. copyTo overwrites every field
 * of another price with this one's values.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.SymbolHolder

abstract class BaseFxPrice : Serializable, SymbolHolder<ForeignExchange> {

    open var code: String? = null
    override var symbol: ForeignExchange? = null
    open var open: BigDecimal? = null
    open var high: BigDecimal? = null
    open var low: BigDecimal? = null
    override var last: BigDecimal? = null
    override var lastTime: Date? = null
    override var isShowLastTime: Boolean = true
    override var change: BigDecimal? = null
    override var changeRatio: BigDecimal? = null
    override var lastClose: BigDecimal? = null
    open var status: PriceStatus? = null
    open var bid: BigDecimal? = null
    open var ask: BigDecimal? = null
    open var lastDateString: String? = null
    open var lastTimeString: String? = null

    /**
     * The nullable cast lets a null clear the symbol, but any Symbol that is not a ForeignExchange
     * makes the cast throw.
     */
    override fun setSymbol(symbol: Symbol?) {
        this.symbol = symbol as ForeignExchange?
    }

    open fun copyTo(model: Any?) {
        copyTo(model as BaseFxPrice)
    }

    /**
     * isShowLastTime is copied too, so a target that held false takes on the source's flag.
     */
    open fun copyTo(model: BaseFxPrice) {
        model.symbol = this.symbol
        model.open = this.open
        model.high = this.high
        model.low = this.low
        model.last = this.last
        model.lastTime = this.lastTime
        model.isShowLastTime = this.isShowLastTime
        model.change = this.change
        model.changeRatio = this.changeRatio
        model.lastClose = this.lastClose
        model.status = this.status
        model.bid = this.bid
        model.ask = this.ask
        model.code = this.code
        model.lastDateString = this.lastDateString
        model.lastTimeString = this.lastTimeString
    }
}
