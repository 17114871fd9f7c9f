/*
 * Serializable holder for one quote row's four nullable values; copyTo overwrites all four on
 * another BaseStockQuote.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal

abstract class BaseStockQuote : Serializable {
    open var kh: BigDecimal? = null
    open var bidask: String? = null
    open var khflag: String? = null
    open var khqnt: BigDecimal? = null

    open fun copyTo(o: Any?) {
        copyTo(o as BaseStockQuote)
    }

    open fun copyTo(model: BaseStockQuote) {
        model.kh = kh
        model.bidask = bidask
        model.khflag = khflag
        model.khqnt = khqnt
    }
}
