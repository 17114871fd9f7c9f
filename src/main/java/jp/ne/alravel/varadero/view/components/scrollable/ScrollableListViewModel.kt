/*
 * Loads one page of a scrollable list and pushes it to a bound list model, either by restoring a
 * cached result or by calling subclass-provided loading. The subclass supplies the repository, the
 * list model, the page loader and the cell-model factory, and may override the cache switch and
 * the request preparation. fetch picks a cache from the repository by the key in keySubject and
 * hands loadWithCache two lambdas. The first lambda applies a found entry. The second adjusts the
 * request's paging, loads a response, builds cell models and then appends or replaces the list.
 * After that, fetch publishes whether the current response has a next page and stores the entry's
 * version in pageSubject for the next call.
 */
package jp.ne.alravel.varadero.view.components.scrollable

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.ScrollableResult
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.service.ListSearchResult
import jp.ne.alravel.varadero.service.SearchCacheBase
import jp.ne.alravel.varadero.service.SearchEntryCache
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.fillUUIDIfEmpty
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalIntegerSubject
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

@RxMarker
abstract class ScrollableListViewModel<Request : ScrollableRequest<Response>,
        Response : ScrollableResult,
        CellModel : DiffableItem>
{
    // region Fields -----------------------------------------------------------------------------

    @RxField
    private val pageSubject: BehaviorSubject<RxOptional<Int>> = optionalIntegerSubject()

    /**
     * Selects which cache in the repository this instance uses; fetch reads it through
     * fillUUIDIfEmpty and asserts the result is non-null.
     */
    @RxField
    private val keySubject: BehaviorSubject<RxOptional<String>> = optionalStringSubject()

    /**
     * Holds the latest response, whether restored or freshly loaded; fetch reads it to build the
     * next-page request and to publish hasNext.
     */
    private val responseSubject: BehaviorSubject<RxOptional<Response>> = optionalSubject()

    // endregion

    // region Abstract Function ------------------------------------------------------------------

    abstract val repository: SearchCacheBase<Request, Response, CellModel>

    abstract val listModel: BindingListViewModel<CellModel>

    abstract suspend fun loadResponse(screenId: ScreenId, request: Request): Response

    abstract fun createCellModels(request: Request, response: Response): List<CellModel>

    // endregion

    // region Open Function ----------------------------------------------------------------------

    open fun isCacheEnabled(): Boolean {
        // Passed as the second argument of loadWithCache on every fetch.
        return true
    }

    /**
     * Runs after the paging info is applied and before loadResponse; only loadResponse gets the
     * returned request, while createCellModels still receives the unprepared one.
     */
    open fun prepareRequest(request: Request): Request {
        return request
    }

    // endregion

    // region Property ---------------------------------------------------------------------------

    fun getResponseSubject(): BehaviorSubject<RxOptional<Response>> {
        // Returns the subject itself, so subscribers see every response that fetch emits.
        return responseSubject
    }

    // endregion

    // region Public Function --------------------------------------------------------------------

    /**
     * データを取得
     *
     * @param [screenId] 画面ID.
     * @param [request] リクエスト.
     * @param [isNext] 次ページを要求するか否か.
     * @param [isRefresh] データリフレッシュを要求するか否か.
     */
    suspend fun fetch(
            screenId: ScreenId,
            request: Request,
            isNext: Boolean,
            isRefresh: Boolean)
    {
        val cache = repository.getCache(keySubject.fillUUIDIfEmpty()!!)
        // The first flag is true for both refresh and next-page requests, and the page version
        // stored by the previous fetch is passed along with it.
        val entry = cache.loadWithCache(
            isRefresh || isNext,
            isCacheEnabled(),
            pageSubject.optionalValue(),
            {
                // Cache-hit path: both the stored response and the complete stored item list
                // replace the current state, with no partial merge.
                val listResult = it.data
                if (listResult != null) {
                    responseSubject.onNextOptional(listResult.response)

                    // キャッシュから取得した場合はまるごとアイテムを設定
                    listModel.setItems(listResult.list)
                }
            },
            {
                // A next-page request continues from the last response only when one exists and
                // the list already has items; any other case, including a plain load or refresh,
                // resets the page info and starts from the first page.
                val lastResponse = responseSubject.optionalValue()
                if (isNext &&
                    lastResponse != null &&
                    listModel.items.any())
                {
                    // 次の情報を適用
                    request.applyNextFromResponse(lastResponse)
                }
                else {
                    request.resetPageInfo()
                }

                // リクエストを適用
                val appliedRequest = prepareRequest(request)

                // 一覧を取得
                val response = loadResponse(screenId, appliedRequest)

                // レスポンスをセット
                responseSubject.onNextOptional(response)

                // リストに表示するアイテムを生成
                val list = createCellModels(request, response)
                // For next pages only the new cells are merged in; a first load or refresh
                // replaces all items and scrolls back to the top.
                if (isNext) {
                    // すでにリストがあった場合は追加表示
                    listModel.updatePartial(list)
                }
                else {
                    // アイテムを新規にセットしトップへスクロール
                    listModel.setItems(list)
                    listModel.scrollToTop()
                }

                // The cached result holds the list model's full item list after the update, so a
                // later cache hit restores every page shown so far, not just the last one.
                ListSearchResult<Request, Response, CellModel>(
                        request, response, listModel.items)
            })

        // 現在のレスポンスに次があるか否か
        listModel.refreshing.onNext(responseSubject.optionalValue()?.hasNext() ?: false)

        // ページをセット
        pageSubject.onNextOptional(entry.version)
    }

    // endregion
}
