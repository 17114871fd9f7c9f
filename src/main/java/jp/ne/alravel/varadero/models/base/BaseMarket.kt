/*
 * Abstract serializable market record identified by its exchangeCode and code pair; copyTo writes
 * all four fields onto another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseMarket : Serializable, PrimaryKeyed {
    abstract var code: String
    abstract var exchangeCode: String
    var name: String? = null
    var nameEng: String? = null

    /**
     * Because Pair compares by value, two markets share a key only when both exchangeCode and code
     * match.
     */
    override fun getPrimaryKey() = Pair(exchangeCode, code)

    fun copyTo(other: Any?) {
        copyTo(other as BaseMarket)
    }

    fun copyTo(model: BaseMarket) {
        model.exchangeCode = exchangeCode
        model.code = code
        model.name = name
        model.nameEng = nameEng
    }
}
