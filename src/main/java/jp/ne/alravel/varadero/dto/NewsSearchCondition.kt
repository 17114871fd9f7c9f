/*
 * Search condition for the news list. loadDefault fills it from the stored category settings.
 * Paging moves forward by copying a next key. toConditionStringList renders the condition as
 * display strings: category names first, then the formatted date with a suffix.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.base.BaseNewsSearchCondition
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.models.extensions.findNewsCategorySettings
import org.kodein.di.LateInitKodein
import simplex.laguna.core.utils.DateFormats

class NewsSearchCondition : BaseNewsSearchCondition(), ProjectSearchConditionDto, NextKeyRequest<News> {

    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()

        /**
         * Builds a fresh condition whose newsCategories comes from findNewsCategorySettings; every
         * other field keeps its initial value.
         */
        fun loadDefault(): NewsSearchCondition {
            return NewsSearchCondition().apply {
                newsCategories = NewsCategorySettings.findNewsCategorySettings()
            }
        }
    }

    override fun applyNextKey(key: String?) {
        nextKey = key
    }

    override fun toConditionStringList(context: Context): List<String> {
        // Categories whose name lookup returns null are dropped by mapNotNull. A null
        // newsCategories gives a list holding one empty string, which is returned as it is.
        val list = newsCategories?.let { list ->
            list.mapNotNull {
                NewsCategory.getCategoryName(
                    it.categoryId,
                    it.categoryGroupId
                )
            }
        }?.toMutableList() ?: mutableListOf("")

        // When formatting the date yields null, no date entry is added; otherwise the formatted
        // date plus the suffix goes last.
        DateFormats.format(
            date,
            context.getString(R.string.date_pattern_mmdde)
        )?.also {
            list.add("$it${context.getString(R.string.news_config_suffix)}")
        }

        return list.toList()
    }
}
