/*
 * Supplies the news search list. prepareRequest fills defaults into a copy of the search
 * condition, loadResponse fetches a page of news for that condition, and createCellModels turns
 * the page into title rows, with a null page list giving no rows. The rows live in one list model
 * instance, and the injected cache serves as the repository; both are exposed to the base list
 * class.
 */
package jp.ne.alravel.varadero.news.search

import java.util.Date
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.dto.NextKeyPaginate
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.service.MappedNewsCache
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.views.list.WrappedListViewModel

/** ニュース検索画面のViewModel */
class NewsSearchViewModel(override val kodein: Kodein) :
    ScrollableListViewModel<NewsSearchCondition, NextKeyPaginate<News>, NewsTitleModel>(),
    KodeinAware {

    private val titleItems = WrappedListViewModel<NewsTitleModel>()

    override val listModel: WrappedListViewModel<NewsTitleModel>
        get() = titleItems

    /**
     * Resolved through Kodein on first access, so the container must bind a MappedNewsCache.
     */
    private val mappedResponseCache: MappedNewsCache by instance()

    override val repository: MappedNewsCache
        get() = mappedResponseCache

    /** 一覧取得API呼び出し用条件作成 */
    override fun prepareRequest(request: NewsSearchCondition): NewsSearchCondition {
        // Defaults go into a new object, so the fields of the caller's request stay unset. For
        // example, a request with no date and an empty category list comes back dated now and
        // listing every category as group/id pairs.
        val search = NewsSearchCondition()
        request.copyTo(search)
        if (search.date == null) {
            search.date = Date()
        }
        if (search.newsCategories.isNullOrEmpty()) {
            search.newsCategories =
                NewsCategory.findAll().map { NewsCategorySettings(it.categoryGroupId, it.categoryId) }
        }
        return search
    }

    /** モデル構築 */
    override fun createCellModels(request: NewsSearchCondition, response: NextKeyPaginate<News>) =
        response.list?.map { NewsTitleModel(it) } ?: emptyList()

    /** リモート取得時の処理 */
    override suspend fun loadResponse(
        id: ScreenId,
        condition: NewsSearchCondition
    ): NextKeyPaginate<News> {
        return News.find(id, condition)
    }
}
