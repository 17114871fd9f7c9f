/*
 * Backs the search result screen, holding the current condition, the sort selection and an inner
 * paged list. saveCondition copies the condition, stamps the selected sort on it and fetches
 * through the list model. That model loads pages with Stock.findByCondition and turns each result
 * row into a SearchResultItem. Each response feeds the total count and update time observables.
 * Login changes are handled in two ways: refreshLoginState expands or collapses cells, and
 * updateSortItems rebuilds the sort choices. The members at the end are aliases that delegate to
 * the earlier ones.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.extensions.ofSearchType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockSearchPage
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.service.MappedStockSearchResultCache
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.WrappedListViewModel

/**
 * 検索結果画面の ViewModel
 */
class SearchResultViewModel(
    override val kodein: Kodein,
    val searchType: StockSearchType
) : ISearchResultViewModel, KodeinAware {
    /**
     * リストの ViewModel
     */
    private val listViewModel = object : ScrollableListViewModel<IStockSearchCondition, StockSearchPage, SearchResultItem>() {
        override val listModel =
            WrappedListViewModel<SearchResultItem>()
        private val mappedResponseCache: MappedStockSearchResultCache by instance()

        // The id argument is ignored, and the query always runs as screen S071.
        override suspend fun loadResponse(
            id: ScreenId,
            condition: IStockSearchCondition
        ): StockSearchPage {
            return Stock.findByCondition(ScreenId.S071, condition)
        }

        override val repository: MappedStockSearchResultCache
            get() = mappedResponseCache

        override fun createCellModels(
            request: IStockSearchCondition,
            response: StockSearchPage
        ): List<SearchResultItem> {
            // Session flags are read once per response, so every cell of a page gets the same
            // login values.
            val isNotLogin = !Session.currentSession.isLogin
            val credential = Session.currentSession.credential
            return response.getResultList().map {
                SearchResultItem(
                    stockSearchResult = it,
                    currentCondition = response.condition.preferredSortType,
                    searchType = searchType,
                    isNotLogin = isNotLogin,
                    credential = credential,
                    isLogin = isLoginAndAllowed()
                )
            }
        }
    }

    /**
     * 現在の検索条件
     */
    @RxField
    val conditionSubject = optionalSubject<IStockSearchCondition>()

    /**
     * ユーザーがリストから選択した [StockSearchSortType]
     */
    @RxField
    val sortSelect = EnumSelectViewModel(
        emptyArray<StockSearchSortType>(),
        null,
        null
    )

    /**
     * リストのレスポンスの Subject
     */
    val responseSubject get() = listViewModel.getResponseSubject()

    /**
     * リスト本体の ViewModel
     */
    val list: BindingListViewModel<SearchResultItem> get() = listViewModel.listModel

    /**
     * 最終ログイン状態
     */
    private var lastLoginState: Boolean? = null

    /**
     * 現在の検索条件
     */
    override val condition: IStockSearchCondition?
        get() = conditionSubject.optionalValue

    /**
     * リストの件数の Observable
     */
    override val symbolCountObservableForSave: Observable<Int>
        get() = list.itemsSubject.map { it.size }

    /**
     * Starts as true.
     */
    override val loadingState: Observable<Boolean> = booleanSubject(true)

    /**
     * リストの銘柄（最大51件）
     */
    override val conditionList: List<Symbol>
        get() = list.items.mapNotNull { it.stockSearchResult.stock }.take(51)

    /**
     * 総件数の Observable
     */
    val totalCount = responseSubject.mapOptional {
        // A missing response maps to an empty optional, so totalCount follows responseSubject even
        // before the first page.
        it?.getTotalCount()
    }

    /**
     * 現在の総件数
     */
    val currentTotalCount: Int?
        get() = totalCount.evaluateValue().value

    /**
     * 最終更新日時を示す Observable
     */
    val updatedDatetime = responseSubject.mapOptional {
        it?.getUpdatedDatetime()
    }

    /**
     * 選択中のソートと、条件に指定されたデフォルトのソートを使って
     * ソート条件を決定する
     */
    private val sortTypeWithDefault: Observable<StockSearchSortType> = Observables.combineLatest(
        sortSelect.selected,
        conditionSubject
    ) { selectedSort, condition ->
        selectedSort.value ?: condition.value
            ?.takeIf { it.searchType == StockSearchType.CONDITION }
            ?.preferredSortType
            ?: StockSearchSortType.CHANGE_UP_RATIO
    }

    /**
     * The first sort choices use the login state at construction time. updateSortItems replaces
     * them when the login state changes.
     */
    init {
        sortSelect.updateItems(
            StockSearchSortType.ofSearchType(
                searchType = searchType,
                isExtended = Session.currentSession.isLogin
            ).filterNotNull()
        )
    }

    /**
     * 現在のソート条件のラベルを取得する
     *
     * @param context Context
     * @return Observable<String>
     */
    fun getSortHeaderLabel(context: Context): Observable<String> {
        // combineLatest emits only after both the sort selection and the condition have emitted.
        // The sort is chosen in order: the user's selection, then the preferred sort of a
        // CONDITION-type search, then CHANGE_UP_RATIO. For example, with no selection and a
        // non-CONDITION search, the label is for CHANGE_UP_RATIO.
        return sortTypeWithDefault.map {
            it.toEnumString(context, "resultHeaderUpper")
        }
    }

    /**
     * 対象検索条件を設定する（null の場合はデフォルト値の条件）
     */
    fun setCondition(condition: IStockSearchCondition?) {
        // A null argument becomes a new condition of this screen's searchType, with
        // applyDefaultValues applied, so subscribers always get a condition.
        conditionSubject.onNextOptional(condition ?: IStockSearchCondition.create(searchType).apply {
            applyDefaultValues()
        })
    }

    /**
     * 現在の検索条件と選択中のソートで一覧を取得する
     */
    suspend fun saveCondition(useCache: Boolean, forceRefresh: Boolean) {
        // Working on a copy keeps the stored condition's currentSortType unchanged. If no
        // condition has been set, nothing is fetched.
        conditionSubject.optionalValue?.copiedInstance()?.let {
            it.currentSortType = sortSelect.getSelectedValue()
            // useCache is passed on as isNext and forceRefresh as isRefresh.
            listViewModel.fetch(
                ScreenId.S071,
                it,
                isNext = useCache,
                isRefresh = forceRefresh
            )
        }
    }

    /**
     * ログイン中かつアプリケーションプロパティで許可されているか
     */
    fun isLoginAndAllowed(): Boolean {
        return Session.currentSession.isLogin && ApplicationProperty.isSearchResultMarginDisplayEnable
    }

    /**
     * ログイン状態の変更時の処理
     */
    fun refreshLoginState() {
        val isLoginAndAllowed = isLoginAndAllowed()
        val lastLoginState = lastLoginState
        // The first call only records the state. Later calls update cells only when the state
        // flips. For example, a stored false followed by true pushes true into every cell's
        // expandedState.
        if (lastLoginState != null && isLoginAndAllowed != lastLoginState) {
            list.items.forEach {
                it.expandedState.onNext(isLoginAndAllowed)
            }
        }
        // The state is stored on every call, including the first.
        this.lastLoginState = isLoginAndAllowed
    }

    /**
     * ログイン状態に応じてソート項目の変更処理
     */
    fun updateSortItems(isLogin: Boolean) {
        val sortSelectValue = sortSelect.getSelectedValue()
        val sortTypes = StockSearchSortType.ofSearchType(searchType, isLogin).filterNotNull()
        // The index is found in the new list before the items are replaced. If the old selection
        // is missing there, selection falls back to 0. For example, an extended sort kept after
        // logout becomes the first remaining choice.
        val index = sortTypes.indexOfFirst { it == sortSelectValue }
        sortSelect.updateItems(sortTypes)
        sortSelect.updateSelectedIndex(if (index != -1) index else 0)
    }

    // The calls of the result screen, under the names it uses.

    /** The sort picker's view model. */
    val sortType: EnumSelectViewModel<StockSearchSortType> get() = sortSelect

    /** The current condition; emits only once one is set (see [setCondition]). */
    val searchCondition: Observable<IStockSearchCondition> get() = conditionSubject.unwrap()

    /**
     * Same value as currentTotalCount. It is null until a response with a total has arrived.
     */
    val totalCountValue: Int? get() = currentTotalCount

    /**
     * A null argument still gets a default condition, through setCondition.
     */
    fun updateCondition(condition: IStockSearchCondition?) = setCondition(condition)

    /** Fetches the next page ([isNext]) or the first page again ([isRefresh] skips the cache). */
    suspend fun fetch(isNext: Boolean, isRefresh: Boolean) = saveCondition(isNext, isRefresh)

    /** Brings the cells' expanded state in line with the login state before a reload. */
    fun prepareReload() = refreshLoginState()

    /**
     * Only the sort choices are rebuilt here. Cell expansion is handled by prepareReload.
     */
    fun updateLoginState(isLogin: Boolean) = updateSortItems(isLogin)

    /** The header label of the last column: the sort in effect. */
    fun lastColumnHeader(context: Context): Observable<String> = getSortHeaderLabel(context)
}
