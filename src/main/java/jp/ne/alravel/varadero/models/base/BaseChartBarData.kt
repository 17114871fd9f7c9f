/*
 * Holds one OHLC bar. The date and the open/high/low/close prices are abstract non-null properties
 * that a subclass must back. Volume and the margin buy and sell figures are optional. copyTo
 * copies all eight values onto another bar, and both bars then share the same Date instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

abstract class BaseChartBarData : Serializable {
    abstract var date: Date
    abstract var open: BigDecimal
    abstract var high: BigDecimal
    abstract var low: BigDecimal
    abstract var close: BigDecimal
    open var volume: BigDecimal? = null
    open var marginBuy: BigDecimal? = null
    open var marginSell: BigDecimal? = null

    // Untyped entry point; delegates to the typed copy.
    open fun copyTo(o: Any?) {
        copyTo(o as BaseChartBarData)
    }

    open fun copyTo(model: BaseChartBarData) {
        model.date = this.date
        model.open = this.open
        model.high = this.high
        model.low = this.low
        model.close = this.close
        model.volume = this.volume
        model.marginBuy = this.marginBuy
        model.marginSell = this.marginSell
    }
}
