/*
 * Abstract serializable market-index model that also acts as a Symbol, keyed by code, exchangeCode
 * and securityCode together; copyTo copies every field, symbolType included, onto another
 * instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.Symbol

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseMarketIndex : Serializable, Symbol, PrimaryKeyed {
    abstract override var code: String
    abstract override var exchangeCode: String
    override var name: String? = null
    abstract var securityCode: String
    var isDelisting: Boolean = false

    /**
     * Starts as MARKET_INDEX but stays writable, and copyTo carries the current value across.
     */
    override var symbolType: SymbolType = SymbolType.MARKET_INDEX

    var displayDigit: Int? = null
    var countryCode: String? = null

    /**
     * Order in the Triple matters for comparisons: code first, then exchangeCode, then
     * securityCode.
     */
    override fun getPrimaryKey() = Triple(code, exchangeCode, securityCode)

    fun copyTo(other: Any?) {
        copyTo(other as BaseMarketIndex)
    }

    fun copyTo(model: BaseMarketIndex) {
        model.code = code
        model.exchangeCode = exchangeCode
        model.name = name
        model.isDelisting = isDelisting
        model.symbolType = symbolType
        model.securityCode = securityCode
        model.displayDigit = displayDigit
        model.countryCode = countryCode
    }
}
