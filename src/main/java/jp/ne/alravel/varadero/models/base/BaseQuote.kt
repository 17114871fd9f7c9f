/*
 * Carries one price level: its sell and buy quantity, quote type and time, plus a record type. It
 * copies those eight nullable values onto another BaseQuote, with the untyped copyTo casting
 * first.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.enums.RecordType

abstract class BaseQuote : Serializable {
    open var price: BigDecimal? = null

    open var sellQuantity: BigDecimal? = null

    open var sellQuoteType: QuoteType? = null

    open var sellTime: Date? = null

    open var buyQuantity: BigDecimal? = null

    open var buyQuoteType: QuoteType? = null

    open var buyTime: Date? = null

    open var recordType: RecordType? = null

    open fun copyTo(o: Any) {
        copyTo(o as BaseQuote)
    }

    /**
     * Values are assigned as they are, so the sellTime and buyTime Date objects end up shared by
     * both instances.
     */
    open fun copyTo(model: BaseQuote) {
        model.price = this.price
        model.sellQuantity = this.sellQuantity
        model.sellQuoteType = this.sellQuoteType
        model.sellTime = this.sellTime
        model.buyQuantity = this.buyQuantity
        model.buyQuoteType = this.buyQuoteType
        model.buyTime = this.buyTime
        model.recordType = this.recordType
    }
}
