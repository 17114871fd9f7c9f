/*
 * Base model for a listed stock that adds naming, market, trading-unit and tradability fields to
 * the Symbol contract. Subclasses supply code and exchangeCode as non-null abstract properties,
 * and the pair of them forms the primary key. copyTo writes every field of this instance onto
 * another BaseStock. The formatting and fraction-digit overrides add no behaviour.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal

import jp.ne.alravel.varadero.enums.AmountDisplayType
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.enums.TradeStatus
import jp.ne.alravel.varadero.models.Symbol

import kotlin.Pair

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseStock : Serializable, Symbol, PrimaryKeyed {

    var nameLong: String? = null
    var nameFull: String? = null
    var marketCode: String? = null
    var primaryExchangeCode: String? = null
    var industryCode: String? = null
    var tradingUnit: Int? = null
    var amountDisplayType: AmountDisplayType? = null
    var stockInvestmentCode: String? = null

    var nameForSearch: String? = null
    var nameLongForSearch: String? = null
    var nameFullForSearch: String? = null
    /**
     * Defaults to STOCK, but copyTo overwrites the target's value with this one's, so a copy never
     * keeps its own default.
     */
    override var symbolType: SymbolType = SymbolType.STOCK
    abstract override var code: String
    abstract override var exchangeCode: String
    var loanTradableType: TradeStatus? = null
    var unitType: String? = null
    var marginTradableType: TradeStatus? = null
    override var name: String? = null
    var isDelisting: Boolean = false

    /**
     * Throws ClassCastException for anything that is not a BaseStock; after the cast the call
     * resolves to the typed overload instead of recursing.
     */
    fun copyTo(model: Any) {
        copyTo(model as BaseStock)
    }

    /**
     * Assigns every property, nulls included, so the target ends up with exactly this instance's
     * values.
     */
    fun copyTo(model: BaseStock) {
        model.code = code
        model.exchangeCode = exchangeCode
        model.name = name
        model.isDelisting = isDelisting
        model.symbolType = symbolType
        model.nameLong = nameLong
        model.nameFull = nameFull
        model.nameForSearch = nameForSearch
        model.nameLongForSearch = nameLongForSearch
        model.nameFullForSearch = nameFullForSearch
        model.marketCode = marketCode
        model.primaryExchangeCode = primaryExchangeCode
        model.industryCode = industryCode
        model.loanTradableType = loanTradableType
        model.unitType = unitType
        model.marginTradableType = marginTradableType
        model.tradingUnit = tradingUnit
        model.stockInvestmentCode = stockInvestmentCode
        model.amountDisplayType = amountDisplayType
    }

    /**
     * One code listed on two exchanges yields two distinct keys.
     */
    override fun getPrimaryKey(): Any =
        Pair(code, exchangeCode)

    /**
     * Forwards unchanged to the Symbol default implementation, as do the other overrides below.
     */
    override fun formatChangePrice(value: BigDecimal?, compareValue: BigDecimal?, showSign: Boolean, fractionType: FractionType): String? {
        return super.formatChangePrice(value, compareValue, showSign, fractionType)
    }

    override fun formatPrice(value: BigDecimal?, showSign: Boolean, fractionType: FractionType): String? {
        return super.formatPrice(value, showSign, fractionType)
    }

    override fun priceFractionDigits(): Int {
        return super.priceFractionDigits()
    }

    override fun priceFractionDigits(price: BigDecimal?): Int {
        return super.priceFractionDigits(price)
    }

    override fun toPropertyValue(): String {
        return super.toPropertyValue()
    }

}
