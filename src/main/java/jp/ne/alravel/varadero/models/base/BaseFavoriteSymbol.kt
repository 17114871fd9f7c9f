/*
 * Records one symbol inside a favorite group with its sort position, keyed by group id, code and
 * exchange code.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.SymbolType
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseFavoriteSymbol : Serializable, PrimaryKeyed {
    abstract var groupId: Int
    abstract var code: String
    abstract var exchangeCode: String
    open var symbolType: SymbolType? = null
    abstract var sortOrder: Int

    open fun copyTo(model: Any?) {
        copyTo(model as BaseFavoriteSymbol)
    }

    open fun copyTo(model: BaseFavoriteSymbol) {
        model.groupId = this.groupId
        model.code = this.code
        model.exchangeCode = this.exchangeCode
        model.symbolType = this.symbolType
        model.sortOrder = this.sortOrder
    }

    /**
     * symbolType is left out of the key but groupId is included, so the same code and exchange in
     * groups 1 and 2 give two distinct keys.
     */
    override fun getPrimaryKey(): Any {
        return Triple(groupId, code, exchangeCode)
    }
}
