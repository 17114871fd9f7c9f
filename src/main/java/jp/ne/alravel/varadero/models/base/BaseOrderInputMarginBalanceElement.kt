/*
 * Holds five nullable values for one margin balance element: a number plus the quoted nominal,
 * market, price and date. It copies them onto another instance, with the untyped copyTo casting
 * first and delegating to the typed one.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

abstract class BaseOrderInputMarginBalanceElement : Serializable {
    open var marginNO: String? = null

    open var qotNominal: BigDecimal? = null

    open var qotMarketCd: String? = null

    open var qotTradePrice: BigDecimal? = null

    open var qotTradeDT: Date? = null

    open fun copyTo(o: Any) {
        copyTo(o as BaseOrderInputMarginBalanceElement)
    }

    /**
     * Shallow copy: the qotTradeDT Date object is shared with the target, not duplicated.
     */
    open fun copyTo(model: BaseOrderInputMarginBalanceElement) {
        model.marginNO = this.marginNO
        model.qotNominal = this.qotNominal
        model.qotMarketCd = this.qotMarketCd
        model.qotTradePrice = this.qotTradePrice
        model.qotTradeDT = this.qotTradeDT
    }
}
