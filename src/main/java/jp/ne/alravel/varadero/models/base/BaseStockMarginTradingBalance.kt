/*
 * Holds one symbol's margin trading balance figures as nullable mutable properties and lets one
 * instance overwrite another with its values. The only behavior is copyTo: the untyped overload
 * casts and delegates to the typed one, which assigns each property from this object to the
 * target.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.PreConfType
import jp.ne.alravel.varadero.models.Symbol

/**
 * Because the class is abstract, instances come only from subclasses. Serializing one needs any
 * non-null Symbol and PreConfType values to be serializable too.
 */
abstract class BaseStockMarginTradingBalance : Serializable {
    var symbol: Symbol? = null
    /**
     * The shokin-prefixed properties form one group with its own date. They are kept apart from
     * the balance group that starts at marginTradingBalanceDate.
     */
    var shokinDate: Date? = null
    var shokinNewRent: BigDecimal? = null
    var shokinNewLoan: BigDecimal? = null
    var shokinNewSubtract: BigDecimal? = null
    var shokinPayRent: BigDecimal? = null
    var shokinPayLoan: BigDecimal? = null
    var shokinPaySubtract: BigDecimal? = null
    var shokinBalRent: BigDecimal? = null
    var shokinBalLoan: BigDecimal? = null
    var shokinBalSubtract: BigDecimal? = null
    var shokinContRent: BigDecimal? = null
    var shokinContLoan: BigDecimal? = null
    var shokinContSubtract: BigDecimal? = null
    var shokinGyakuhibu: BigDecimal? = null
    var shokinTurnoverDays: BigDecimal? = null
    var shokinMarginRate: BigDecimal? = null
    var preConfType: PreConfType? = null
    /**
     * This date goes with the total, general and system groups below. Each group has current and
     * last-week buy and sell balances plus a rate.
     */
    var marginTradingBalanceDate: Date? = null
    var totalBuyBalance: BigDecimal? = null
    var totalSellBalance: BigDecimal? = null
    var totalLastWeekBuyBalance: BigDecimal? = null
    var totalLastWeekSellBalance: BigDecimal? = null
    var totalRate: BigDecimal? = null
    var generalBuyBalance: BigDecimal? = null
    var generalSellBalance: BigDecimal? = null
    var generalLastWeekBuyBalance: BigDecimal? = null
    var generalLastWeekSellBalance: BigDecimal? = null
    var generalRate: BigDecimal? = null
    var systemBuyBalance: BigDecimal? = null
    var systemSellBalance: BigDecimal? = null
    var systemLastWeekBuyBalance: BigDecimal? = null
    var systemLastWeekSellBalance: BigDecimal? = null
    var systemRate: BigDecimal? = null

    // Untyped entry point; the target must be a BaseStockMarginTradingBalance
    fun copyTo(o: Any) {
        // A target of any other type throws ClassCastException before any property is written, so
        // the target is not changed.
        copyTo(o as BaseStockMarginTradingBalance)
    }

    /**
     * All 34 properties are assigned, nulls included, so the target ends up matching this object
     * field by field. References are shared, not cloned, so changing a mutable Date such as
     * shokinDate through either object shows in both. A new property is not copied until it is
     * added here.
     */
    fun copyTo(model: BaseStockMarginTradingBalance) {
        model.symbol = symbol
        model.shokinDate = shokinDate
        model.shokinNewRent = shokinNewRent
        model.shokinNewLoan = shokinNewLoan
        model.shokinNewSubtract = shokinNewSubtract
        model.shokinPayRent = shokinPayRent
        model.shokinPayLoan = shokinPayLoan
        model.shokinPaySubtract = shokinPaySubtract
        model.shokinBalRent = shokinBalRent
        model.shokinBalLoan = shokinBalLoan
        model.shokinBalSubtract = shokinBalSubtract
        model.shokinContRent = shokinContRent
        model.shokinContLoan = shokinContLoan
        model.shokinContSubtract = shokinContSubtract
        model.shokinGyakuhibu = shokinGyakuhibu
        model.shokinTurnoverDays = shokinTurnoverDays
        model.shokinMarginRate = shokinMarginRate
        model.preConfType = preConfType
        model.marginTradingBalanceDate = marginTradingBalanceDate
        model.totalBuyBalance = totalBuyBalance
        model.totalSellBalance = totalSellBalance
        model.totalLastWeekBuyBalance = totalLastWeekBuyBalance
        model.totalLastWeekSellBalance = totalLastWeekSellBalance
        model.totalRate = totalRate
        model.generalBuyBalance = generalBuyBalance
        model.generalSellBalance = generalSellBalance
        model.generalLastWeekBuyBalance = generalLastWeekBuyBalance
        model.generalLastWeekSellBalance = generalLastWeekSellBalance
        model.generalRate = generalRate
        model.systemBuyBalance = systemBuyBalance
        model.systemSellBalance = systemSellBalance
        model.systemLastWeekBuyBalance = systemLastWeekBuyBalance
        model.systemLastWeekSellBalance = systemLastWeekSellBalance
        model.systemRate = systemRate
    }
}
