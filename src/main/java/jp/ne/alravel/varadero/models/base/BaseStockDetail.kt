/*
 * Base model for a stock's detail view: its StockPrice plus yield and valuation figures, name,
 * ex-rights type and margin-trading flags held as strings. stockPrice starts as a fresh
 * StockPrice, so it is non-null from construction onward. copyTo overwrites every field of the
 * target.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal

import jp.ne.alravel.varadero.enums.ExRightsType
import jp.ne.alravel.varadero.models.StockPrice

abstract class BaseStockDetail : Serializable {
    var stockPrice: StockPrice
    var stockYield: BigDecimal? = null
    var dividendYield: BigDecimal? = null
    var per: BigDecimal? = null
    var pbr: BigDecimal? = null
    var stockName: String? = null
    var mmStockFlag: String? = null
    var exRightsType: ExRightsType? = null
    var marginTradeFlag: String? = null
    var marginTradeUnlimitedFlag: String? = null
    var marginTradeShortFlag: String? = null
    var marginTradeDayFlag: String? = null

    init {
        stockPrice = StockPrice()
    }

    /**
     * Throws ClassCastException if the argument is not a BaseStockDetail.
     */
    fun copyTo(model: Any) {
        copyTo(model as BaseStockDetail)
    }

    /**
     * stockPrice is assigned by reference, so after copying both models hold the same StockPrice
     * instance and a change made through one is seen by the other.
     */
    fun copyTo(model: BaseStockDetail) {
        model.stockPrice = stockPrice
        model.stockYield = stockYield
        model.dividendYield = dividendYield
        model.per = per
        model.pbr = pbr
        model.stockName =
                stockName
        model.mmStockFlag = mmStockFlag
        model.exRightsType = exRightsType
        model.marginTradeFlag = marginTradeFlag
        model.marginTradeUnlimitedFlag = marginTradeUnlimitedFlag
        model.marginTradeShortFlag = marginTradeShortFlag
        model.marginTradeDayFlag = marginTradeDayFlag

    }
}
