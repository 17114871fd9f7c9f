/*
 * Base model for one stock browsing history entry, keyed by stock code and exchange code and
 * carrying the date the stock was viewed.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.util.Date

import kotlin.Pair

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseStockBrowsingHistory : Serializable, PrimaryKeyed {

    /**
     * Declared open; copyTo writes through the property, so a subclass override on the target
     * receives the copied value.
     */
    open var browsingDate: Date? = null

    abstract var stockCode: String
    abstract var exchangeCode: String

    override fun getPrimaryKey(): Any =
        Pair(stockCode, exchangeCode)

    fun copyTo(model: Any) {
        copyTo(model as BaseStockBrowsingHistory)
    }

    fun copyTo(model: BaseStockBrowsingHistory) {
        model.stockCode = stockCode
        model.exchangeCode = exchangeCode
        model.browsingDate = browsingDate
    }
}
