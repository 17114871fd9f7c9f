/*
 * Backs a scrolling news-title list whose pages are fetched with a NewsSearchCondition request and
 * come back as NextKeyPaginate<News>. It plugs three pieces into the inherited scrolling logic: a
 * NewsSearchViewModel as the data source, a NewsSearchConditionCache taken from Kodein, and a
 * default condition from NewsSearchCondition.loadDefault.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.news

import android.content.Context
import jp.ne.alravel.varadero.news.search.NewsSearchViewModel
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.dto.NextKeyPaginate
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.service.NewsSearchConditionCache
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class NewsListViewModel(context: Context, override val kodein: Kodein)
    : ScrollableRequestViewModel<NewsSearchCondition, NextKeyPaginate<News>, NewsTitleModel>(), KodeinAware
{
    val screenId: ScreenId
        get() = ScreenId.M030

    override fun getListViewModel(): NewsSearchViewModel {
        return dataSource
    }

    // Kodein resolves this lazily on first access, so a NewsSearchConditionCache binding must
    // exist before getCache is first called.
    private val requestCache by instance<NewsSearchConditionCache>()

    override fun getCache(): NewsSearchConditionCache {
        return requestCache
    }

    override fun createDefaultRequest(): NewsSearchCondition {
        return NewsSearchCondition.loadDefault()
    }

    // A condition restored from the cache needs no extra handling on this screen, so it is
    // ignored.
    override fun applyRequest(cachedRequest: NewsSearchCondition) = Unit

    // Created once with the same container, so getListViewModel returns this same instance on
    // every call.
    private val dataSource = NewsSearchViewModel(kodein)

    fun reload() {
        resetRequest()
    }

    // Passes the full list straight to NewsCategorySettings.replaceAll, with no filtering or
    // merging here.
    fun saveCategorySettings(newsCategorySettings: List<NewsCategorySettings>) {
        NewsCategorySettings.replaceAll(newsCategorySettings)
    }
}
