/*
 * Abstract serializable keyword-search history record keyed by its keyword alone; copyTo
 * overwrites another record's keyword and searchDate with this one's values.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.util.Date

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseKeywordSearchHistory : Serializable, PrimaryKeyed {
    abstract var keyword: String
    open var searchDate: Date? = null

    override fun getPrimaryKey() = keyword

    /**
     * The cast throws for any argument that is not a BaseKeywordSearchHistory, null included.
     */
    fun copyTo(other: Any?) {
        copyTo(other as BaseKeywordSearchHistory)
    }

    fun copyTo(model: BaseKeywordSearchHistory) {
        model.keyword = keyword
        model.searchDate = searchDate
    }
}
