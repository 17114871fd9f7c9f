/*
 * Models a news category identified by its group id and category id. Equality and hashing use only
 * that pair, so sortOrder and other base fields are ignored. The companion reads categories from
 * the database in ascending sort order or from the injected SearchNewsCategoryCache, and looks up
 * display names in the cache's search categories.
 */
package jp.ne.alravel.varadero.models

import org.kodein.di.generic.instance

import jp.ne.alravel.varadero.dao.db.NewsCategoryDao
import jp.ne.alravel.varadero.dao.db.base.NewsCategoryTable
import jp.ne.alravel.varadero.models.base.BaseNewsCategory
import jp.ne.alravel.varadero.models.extensions.findNewsCategories
import jp.ne.alravel.varadero.service.SearchNewsCategoryCache

data class NewsCategory(
    override var categoryGroupId: String,
    override var categoryId: String
) : BaseNewsCategory() {

    /**
     * A two-argument call resolves to the primary constructor, so sortOrder is assigned here only
     * when a third argument is passed.
     */
    constructor(categoryGroupId: String, categoryId: String, sortOrder: Int = 100) : this(categoryGroupId, categoryId) {
        this.sortOrder = sortOrder
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return other is NewsCategory && categoryGroupId == other.categoryGroupId && categoryId == other.categoryId
    }

    override fun hashCode(): Int {
        var result = categoryGroupId.hashCode()
        result = 31 * result + categoryId.hashCode()
        return result
    }

    companion object {
        private val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()
        val dao: NewsCategoryDao by kodein.instance<NewsCategoryDao>()
        val cache: SearchNewsCategoryCache by kodein.instance<SearchNewsCategoryCache>()

        fun findAll(): List<NewsCategory> {
            return findNewsCategories(arrayOf(NewsCategoryTable.instance.sortOrderColumn.toAscendingTerm()))
        }

        fun getCategories(): List<NewsCategory> {
            return cache.items
        }

        fun getCategoryName(categoryId: String?, categoryGroupId: String? = null): String? {
            if (categoryId == null) return null
            // With a group id both ids must match; otherwise the first entry with the category id
            // wins, even when the same id exists in several groups.
            return cache.getSearchCategories().firstOrNull { if (categoryGroupId != null) it.categoryId == categoryId && it.categoryGroupId == categoryGroupId else it.categoryId == categoryId }?.name
        }
    }
}
