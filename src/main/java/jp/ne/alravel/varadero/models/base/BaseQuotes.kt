/*
 * Groups a symbol, a timestamp, three single Quote slots and the sell and buy board lists. It
 * copies them onto another BaseQuotes, with the untyped overload casting first.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.util.Date

import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.Symbol

abstract class BaseQuotes : Serializable {
    open var symbol: Symbol? = null

    open var datetime: Date? = null

    open var marketOrderQuote: Quote? = null

    open var overQuote: Quote? = null

    open var underQuote: Quote? = null

    open var sellQuotesBoard: List<Quote>? = null

    open var buyQuotesBoard: List<Quote>? = null

    open fun copyTo(o: Any) {
        copyTo(o as BaseQuotes)
    }

    /**
     * Only references are copied. The Symbol, the Quote objects and both board lists are shared
     * with the target, so any mutation of those objects is visible through either instance.
     */
    open fun copyTo(model: BaseQuotes) {
        model.symbol = this.symbol
        model.datetime = this.datetime
        model.marketOrderQuote = this.marketOrderQuote
        model.overQuote = this.overQuote
        model.underQuote = this.underQuote
        model.sellQuotesBoard = this.sellQuotesBoard
        model.buyQuotesBoard = this.buyQuotesBoard
    }
}
