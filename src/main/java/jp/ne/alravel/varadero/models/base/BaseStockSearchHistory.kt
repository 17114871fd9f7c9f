/*
 * Base for one stock search history entry whose primary key is the searchCondition string itself,
 * so entries with the same condition text share a key. copyTo copies condition, type and date,
 * which moves the key as well.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.util.Date
import jp.ne.alravel.varadero.enums.StockSearchType
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseStockSearchHistory : Serializable, PrimaryKeyed {
    abstract var searchCondition : String
    open var searchType : StockSearchType? = null
    open var searchDate : Date? = null

    override fun getPrimaryKey(): Any? =
        searchCondition

    open fun copyTo(o: Any?) {
        copyTo(o as BaseStockSearchHistory)
    }

    open fun copyTo(model: BaseStockSearchHistory) {
        model.searchCondition = searchCondition
        model.searchType = searchType
        model.searchDate = searchDate
    }
}
