/*
 * Abstract serializable news category setting holding only the categoryGroupId and categoryId
 * pair, which is also its primary key; copyTo writes both ids onto another instance.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable

import simplex.laguna.core.utils.PrimaryKeyed

abstract class BaseNewsCategorySettings : Serializable, PrimaryKeyed {
    abstract var categoryGroupId: String
    abstract var categoryId: String

    override fun getPrimaryKey() = Pair(categoryGroupId, categoryId)

    fun copyTo(other: Any?) {
        copyTo(other as BaseNewsCategorySettings)
    }

    fun copyTo(model: BaseNewsCategorySettings) {
        model.categoryGroupId = categoryGroupId
        model.categoryId = categoryId
    }
}
