/*
 * Foreign-exchange pair that can serve as a Symbol, keyed by code and exchange code; symbolType
 * starts as FX, and name, the delisting flag and quote digits are optional extras.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseForeignExchange : Serializable, Symbol, PrimaryKeyed {
    abstract override var code: String
    abstract override var exchangeCode: String
    override var name: String? = null
    open var isDelisting: Boolean = false
    override var symbolType: SymbolType = SymbolType.FX
    open var quoteDigit: Int? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseForeignExchange)
    }

    /**
     * symbolType is copied rather than reset, so the target gets whatever value the source holds,
     * even if it is no longer FX; quoteDigit may carry null.
     */
    open fun copyTo(model: BaseForeignExchange) {
        model.code = this.code
        model.exchangeCode = this.exchangeCode
        model.name = this.name
        model.isDelisting = this.isDelisting
        model.symbolType = this.symbolType
        model.quoteDigit = this.quoteDigit
    }

    override fun getPrimaryKey(): Any {
        return Pair(code, exchangeCode)
    }
}
