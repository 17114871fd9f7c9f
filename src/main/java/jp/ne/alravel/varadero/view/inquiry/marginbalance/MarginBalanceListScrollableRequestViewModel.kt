/*
 * Request side of the scrollable margin position list. It builds the search condition passed to
 * MarginBalance.findMarginBalance, restores it from MarginBalanceListSearchConditionCache, and
 * turns each response into numbered MarginBalanceRow cells. In normal mode the cached condition is
 * reused as it is. Stock-search mode is entered through applySearchCondition and builds a
 * condition filtered by stock and margin type while keeping the cached sort order. pageIndex is
 * shared by this class and the inner list model, which uses it to number rows across pages.
 * fetchDatetime exposes the server time of the latest response.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import java.util.Date

import jp.ne.alravel.varadero.dto.IQH49Response
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.enums.SearchOption
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.service.MappedMarginBalanceListCache
import jp.ne.alravel.varadero.service.MarginBalanceListSearchConditionCache
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.WrappedListViewModel
import simplex.laguna.ui.views.select.updateSelected

/**
 * 建玉一覧用リクエストViewModel
 * @see ScrollableListViewModel
 * @see MappedMarginBalanceListCache
 * @see MarginBalanceListSearchConditionCache
 */
class MarginBalanceListScrollableRequestViewModel(override val kodein: Kodein) :
    ScrollableRequestViewModel<MarginBalanceListSearchCondition, IQH49Response, MarginBalanceRow>(), KodeinAware {
    /**
     * 検索条件キャッシュ
     * @see MarginBalanceListSearchConditionCache
     */
    private val requestCache: MarginBalanceListSearchConditionCache by instance()
    override fun getCache() = requestCache

    // NOTE ScrollableListViewModelで生成して渡す
    var pageIndex: Int = 0

    // 銘柄検索モード
    var isStockSearchMode: Boolean = false
        /**
         * Changed only through applySearchCondition, and read when rows are created and when
         * requests are resolved or picked.
         */
        private set

    // 検索条件
    private var searchStock: Stock? = null
    private var searchMarginType: SearchMarginType? = null

    /**
     * 並び順ViewModel
     */
    @RxField
    val sortTypeSelect = EnumSelectViewModel(MarginBalanceListSortType.values()).apply {
        // Index 0 is preselected. applyRequest may later replace it with the sort type from a
        // cached request.
        updateSelectedIndex(0)
    }

    /**
     * リスト部分のViewModel
     * @see ScrollableListViewModel
     * @see MappedMarginBalanceListCache
     * @see MarginBalanceRow
     */
    @get:JvmName("listViewModelValue") val listViewModel: ScrollableListViewModel<MarginBalanceListSearchCondition, IQH49Response, MarginBalanceRow> =
        object : ScrollableListViewModel<MarginBalanceListSearchCondition, IQH49Response, MarginBalanceRow>() {
            val mappedResponseCache: MappedMarginBalanceListCache by instance()
            val bindingList: BindingListViewModel<MarginBalanceRow> = WrappedListViewModel()
            override val repository get() = mappedResponseCache
            override val listModel get() = bindingList

            // Rows are numbered from 1 and continue from earlier pages. For example, a first page
            // of 20 rows gives 1 to 20, and the next page starts at 21. A null list gives no rows
            // and leaves the counter unchanged.
            override fun createCellModels(
                request: MarginBalanceListSearchCondition,
                response: IQH49Response
            ): List<MarginBalanceRow> {
                // ページングリセット
                if (request.pagingFrom == 1) pageIndex = 0
                return response.list?.map {
                    // The pre-increment makes numbering start at 1. isStockSearchMode is read when
                    // each row is created, not when it is displayed.
                    MarginBalanceRow(it, isStockSearchMode, ++pageIndex)
                } ?: emptyList()
            }

            override suspend fun loadResponse(
                id: ScreenId,
                condition: MarginBalanceListSearchCondition
            ): IQH49Response = MarginBalance.findMarginBalance(id, condition)
        }
    override fun getListViewModel() = listViewModel

    /**
     * 取得日時
     * @see Date
     */
    val fetchDatetime =
        listViewModel.getResponseSubject().mapOptional {
            // Yields an empty value when either the response or its commonData is null.
            it?.commonData?.serverDatetime
        }

    /**
     * The default request covers all accounts, all margin types and all options, sorted by stock
     * code ascending.
     */
    override fun createDefaultRequest() = MarginBalanceListSearchCondition().apply {
        sortType = MarginBalanceListSortType.STOCK_CODE_ASC
        searchOption = SearchOption.ALL
        spAccKbn = DepositAccType.ALL
        dispKbn = SearchMarginType.ALL
    }

    /**
     * 銘柄検索モードの開始
     *
     * @param [stock] 銘柄検索
     * @param [searchMarginType] 信用取引種別
     * @param [stockSearchMode] 銘柄検索モード
     */
    fun applySearchCondition(
        stock: Stock?,
        searchMarginType: SearchMarginType?,
        stockSearchMode: Boolean
    ) {
        // These fields are set before resetRequest so that resolveRequest and pickRequest see the
        // new mode and filter.
        searchStock = stock
        this.searchMarginType = searchMarginType
        this.isStockSearchMode = stockSearchMode
        resetRequest()
    }

    /**
     * Only the sort type is copied back to the selector. A null sortType leaves the current
     * selection unchanged.
     */
    override fun applyRequest(cachedRequest: MarginBalanceListSearchCondition) {
        cachedRequest.sortType?.let {
            sortTypeSelect.updateSelected(it)
        }
    }

    override fun resolveRequest(
        newRequest: MarginBalanceListSearchCondition?,
        cachedRequest: MarginBalanceListSearchCondition
    ): MarginBalanceListSearchCondition {
        // In stock-search mode, the new request (or a default one) gets the cached sort, the
        // stored stock and the margin type, with a null margin type becoming ALL. Otherwise
        // newRequest is ignored and the cached request is returned unchanged.
        return if (isStockSearchMode) {
            val request = newRequest ?: createDefaultRequest()
            request.apply {
                sortType = cachedRequest.sortType
                searchStock = this@MarginBalanceListScrollableRequestViewModel.searchStock
                dispKbn = searchMarginType ?: SearchMarginType.ALL
            }
        } else {
            cachedRequest
        }
    }

    override fun pickRequest(
        newRequest: MarginBalanceListSearchCondition,
        oldRequest: () -> MarginBalanceListSearchCondition
    ): MarginBalanceListSearchCondition {
        return if (isStockSearchMode) {
            // In stock-search mode only the sort type is taken from the new request. Every other
            // field comes from the old request, so its stock filter is kept.
            oldRequest().apply { sortType = newRequest.sortType }
        } else {
            newRequest
        }
    }
}
