/*
 * Keeps one market index favorite with its current and initial sort order, a visibility flag and
 * an attached Symbol; its identity is the symbol type, code and exchange code only.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseFavoriteMarketIndex : Serializable, PrimaryKeyed {
    abstract var symbolType: SymbolType
    abstract var code: String
    abstract var exchangeCode: String
    open var sortOrder: Int = 0
    open var initialSortOrder: Int = 0
    open var visible: Boolean = false
    open var symbol: Symbol? = null

    open fun copyTo(model: Any?) {
        copyTo(model as BaseFavoriteMarketIndex)
    }

    /**
     * The symbol is assigned as it is, not rebuilt, so the target refers to whatever Symbol this
     * instance holds, or to null.
     */
    open fun copyTo(model: BaseFavoriteMarketIndex) {
        model.symbolType = this.symbolType
        model.code = this.code
        model.exchangeCode = this.exchangeCode
        model.sortOrder = this.sortOrder
        model.initialSortOrder = this.initialSortOrder
        model.visible = this.visible
        model.symbol = this.symbol
    }

    override fun getPrimaryKey(): Any {
        return Triple(symbolType, code, exchangeCode)
    }
}
