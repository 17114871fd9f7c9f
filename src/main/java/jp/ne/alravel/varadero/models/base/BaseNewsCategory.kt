/*
 * Abstract serializable news category identified by its categoryGroupId and categoryId pair, with
 * a display name and sortOrder; copyTo overwrites all four fields on another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseNewsCategory : Serializable, PrimaryKeyed {
    abstract var categoryGroupId: String
    abstract var categoryId: String
    var name: String? = null
    /**
     * New instances start at 100 until assigned.
     */
    var sortOrder: Int = 100

    override fun getPrimaryKey() = Pair(categoryGroupId, categoryId)

    fun copyTo(other: Any?) {
        copyTo(other as BaseNewsCategory)
    }

    fun copyTo(model: BaseNewsCategory) {
        model.categoryGroupId = categoryGroupId
        model.categoryId = categoryId
        model.name = name
        model.sortOrder = sortOrder
    }
}
