/*
 * Base for a saved stock search condition, keyed through PrimaryKeyed by its integer
 * searchConditionId, which subclasses must supply since it is abstract. copyTo overwrites all four
 * fields on another instance, including the id, so the target takes on the source's key.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import jp.ne.alravel.varadero.enums.StockSearchType
import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseStockSearchConditionData : Serializable, PrimaryKeyed {

    abstract var searchConditionId : Int
    open var searchConditionName : String? = null
    open var searchType: StockSearchType? = null
    open var searchCondition : String? = null

    override fun getPrimaryKey(): Any? =
        searchConditionId

    open fun copyTo(o: Any?) {
        copyTo(o as BaseStockSearchConditionData)
    }

    open fun copyTo(model: BaseStockSearchConditionData) {
        model.searchConditionId = searchConditionId
        model.searchConditionName = searchConditionName
        model.searchType = searchType
        model.searchCondition = searchCondition
    }
}
