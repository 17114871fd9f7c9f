/*
 * Loads all news categories into the key cache and keeps the ones in the search-list group aside.
 * getSearchCategories returns that subset.
 */
package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.models.NewsCategoryConstant
import jp.ne.alravel.varadero.models.extensions.findNewsCategories
import simplex.laguna.util.cache.PrimaryKeyCache

class SearchNewsCategoryCache : PrimaryKeyCache<NewsCategory>() {

    private var searchCategories: List<NewsCategory> = listOf()

    /**
     * Does not trigger a load: this stays empty until loadItems has run.
     */
    fun getSearchCategories(): List<NewsCategory> {
        return searchCategories
    }

    override fun loadItems(): List<NewsCategory> {
        val list = NewsCategory.findNewsCategories(emptyArray())
        searchCategories = list.filter { newsCategory ->
            newsCategory.categoryGroupId == NewsCategoryConstant.NewsCategoryGroupType.SEARCH_LIST.id
        }
        // The full list goes to the base cache; only the filtered subset is kept here.
        return list
    }
}
