/*
 * Keeps the current request and its page index and decides, for each trigger, whether to restore
 * the request from a request cache before delegating the load to the list view model. The public
 * methods resume, refresh, update and load the next page by calling fetchWithCache with one
 * RequestType each. fetchWithCache works out a useCache flag, which becomes the isRefresh argument
 * of the list view model's fetch, and SCROLL alone asks for the next page. useCacheSubject
 * switches the request cache on or off, pageIndexSubject holds the version the request cache
 * reports, and requestSubject holds the request that every list fetch uses. resetRequest restores
 * the request the same way but does not load anything.
 */
package jp.ne.alravel.varadero.view.components.scrollable

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.ScrollableResult
import jp.ne.alravel.varadero.enums.ScreenId
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalIntegerSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.util.cache.CacheEntry

/**
 * スクロール一覧を表示するViewModelのベースクラス
 *
 */
@RxMarker
abstract class ScrollableRequestViewModel<Request : ScrollableRequest<Response>,
        Response : ScrollableResult,
        CellModel : DiffableItem>
{
    //region Internal Types ------------------------------------------------------------------

    enum class RequestType {
        /**
         * ON_RESUME, and REFRESH when no request is set yet, restore the request from the cache;
         * UPDATE writes the request into the cache; every other case fetches directly.
         */
        ON_RESUME,
        REFRESH,
        UPDATE,
        SCROLL,
    }

    //endregion

    //region Fields --------------------------------------------------------------------------

    private var useCacheSubject: BehaviorSubject<Boolean> = booleanSubject(true)

    /**
     * Stores the version returned by getInfo or update; on resume it is passed back to getInfo to
     * find the matching cached request.
     */
    @RxField
    private val pageIndexSubject: BehaviorSubject<RxOptional<Int>> = optionalIntegerSubject()

    /**
     * The list fetch runs only while this holds a request.
     */
    @RxField
    private val requestSubject: BehaviorSubject<RxOptional<Request>> = optionalSubject()

    //endregion

    //region Abstract Function ---------------------------------------------------------------

    abstract fun getListViewModel(): ScrollableListViewModel<Request, Response, CellModel>

    abstract fun getCache(): CacheEntry<Request>

    /**
     * Fallback used whenever the cache has no request, or caching is switched off, and no request
     * is set.
     */
    abstract fun createDefaultRequest(): Request

    /**
     * Called after the request has been restored or reset.
     */
    abstract fun applyRequest(request: Request)

    //endregion

    //region Open Function -------------------------------------------------------------------

    open fun resolveRequest(request: Request?, cachedRequest: Request): Request {
        // By default the current request is ignored and the cached or default request wins.
        return cachedRequest
    }

    /**
     * oldRequest is a lambda, so the cache lookup inside it runs only if an override calls it; the
     * default never does.
     */
    open fun pickRequest(newRequest: Request, oldRequest: () -> Request): Request {
        return newRequest
    }

    //endregion

    //region Property ------------------------------------------------------------------------

    fun getRequestSubject(): BehaviorSubject<RxOptional<Request>> {
        return requestSubject
    }

    fun getUseCacheSubject(): BehaviorSubject<Boolean> {
        return useCacheSubject
    }

    //endregion

    //region Internal Function ---------------------------------------------------------------

    internal suspend fun fetchWithCache(screenId: ScreenId, type: RequestType) {
        // Snapshot taken before any change, used only to pick the branch.
        val request = requestSubject.optionalValue()

        // リクエストを解決
        val isRefresh = type == RequestType.REFRESH
        // For example, REFRESH with no request comes here, while REFRESH with a request falls to
        // the last branch and yields true.
        val useCache = if (type == RequestType.ON_RESUME ||
            (isRefresh && request == null)) {
            // 対象スクロールビューがリフレッシュ状態であればリフレッシュする
            val pageIndex = pageIndexSubject.optionalValue()
            val cacheInfo = if (useCacheSubject.evaluateValue()) {
                getCache().getInfo(pageIndex)
            }
            else {
                // With caching off the info has version 0 and no data, so the request is rebuilt
                // only when no page index is set yet.
                CacheEntry.CacheInfo(0, null, false)
            }

            // キャッシュにヒットした場合、またはページ未設定の場合のみリクエストを再設定する
            if (cacheInfo.data != null || pageIndex == null) {
                // キャッシュからとるか、新規にinitialRequestをとる
                val lookupRequest = cacheInfo.data ?: createDefaultRequest()

                // With caching off, the request already in the subject is kept and the default is
                // used only when it is empty.
                val newRequest = if (useCacheSubject.evaluateValue()) {
                    resolveRequest(request, lookupRequest)
                }
                else {
                    val viewRequest = requestSubject.evaluateValue()
                    viewRequest.value ?: createDefaultRequest()
                }
                requestSubject.onNextOptional(newRequest)

                // The page index is set after the request and before applyRequest; with caching
                // off it becomes 0.
                pageIndexSubject.onNextOptional(cacheInfo.version)

                // リクエストを適用
                newRequest.let {
                    applyRequest(it)
                }
            }

            // True only on a cache hit, so a resume that found a cached request makes the list
            // fetch refresh.
            cacheInfo.data != null
        }
        else if (type == RequestType.UPDATE && request != null) {
            // With caching off an update leaves the cache and page index untouched but still
            // refreshes the list.
            if (useCacheSubject.evaluateValue()) {
                // 対象スクロールビューをアップデートする
                val info = pickRequest(request) {
                    // キャッシュ内のrequest
                    val cache = getCache().getInfo(null).data

                    // キャッシュがnullなら新規に生成
                    cache ?: createDefaultRequest()
                }.let {
                    // The value returned by update becomes the current page index.
                    getCache().update(it)
                }
                pageIndexSubject.onNextOptional(info)
            }

            // 一覧を更新する
            true
        }
        else {
            // Covers SCROLL, REFRESH with a request set, and UPDATE without one.
            true
        }

        // 一覧更新
        requestSubject.optionalValue()?.let {
            // Only SCROLL asks the list view model for the next page.
            getListViewModel().fetch(screenId, it, type == RequestType.SCROLL, useCache)
        }
    }

    // endregion

    // region Public Function ----------------------------------------------------------------

    fun getBindingListViewModel(): BindingListViewModel<CellModel> {
        return getListViewModel().listModel
    }

    /**
     * 次データをロードする
     *
     * @param screenId 画面ID.
     */
    suspend fun loadNextPage(screenId: ScreenId) {
        fetchWithCache(screenId, RequestType.SCROLL)
    }

    /**
     * リフレッシュ
     *
     * @param screenId 画面ID.
     */
    suspend fun refresh(screenId: ScreenId) {
        fetchWithCache(screenId, RequestType.REFRESH)
    }

    /**
     * OnResume時
     *
     * @param screenId 画面ID.
     */
    suspend fun onResume(screenId: ScreenId) {
        fetchWithCache(screenId, RequestType.ON_RESUME)
    }

    /**
     * アップデート
     *
     * @param screenId 画面ID.
     * @param request 要求
     */
    suspend fun update(screenId: ScreenId, request: Request) {
        // Set first so the UPDATE branch sees a non-null request.
        requestSubject.onNextOptional(request)
        fetchWithCache(screenId, RequestType.UPDATE)
    }

    /**
     * リクエストをリセットする
     */
    fun resetRequest() {
        // Follows the same restore steps as the resume branch but always runs them, passes null as
        // the current request and starts no fetch.
        val request = if (useCacheSubject.evaluateValue()) {
            // キャッシュからリクエストを取得
            getCache().getInfo(null)
        }
        else {
            CacheEntry.CacheInfo(0, null, false)
        }

        // キャッシュ内リクエストでリクエストを再設定する
        // または新規リクエストの作成
        val requestValue = request.data ?: createDefaultRequest()
        val newRequest = resolveRequest(null, requestValue)
        requestSubject.onNextOptional(newRequest)

        // ページインデックス保存
        pageIndexSubject.onNextOptional(request.version)

        // リクエスト適応
        applyRequest(newRequest)
    }

    // endregion
}
