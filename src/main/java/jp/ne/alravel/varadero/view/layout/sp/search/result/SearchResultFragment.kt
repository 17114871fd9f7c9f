/*
 * Shows a stock search result list whose header, sort picker, column titles and footer button
 * depend on a search type read from the router arguments. onCreate loads the search condition into
 * the view model and registers a "condition" modal action that replaces the condition and fetches
 * again. createView stacks the header, the pull-to-refresh list and the footer under a flex root,
 * then adds a loading overlay. onResume wires cell navigation, the title with the total count, the
 * sort-change refetch and the login refresh, then prepares a reload and fetches. Subscriptions
 * made in onResume go to the resume dispose bag, so each resume builds a fresh set.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaJustify
import com.squareup.picasso.Picasso
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IndustrialSearchCondition
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.Industry
import jp.ne.alravel.varadero.models.extensions.findByCode
import jp.ne.alravel.varadero.view.components.SearchSortPickerButton
import jp.ne.alravel.varadero.view.components.bindListViewModel
import jp.ne.alravel.varadero.view.components.formContainer
import jp.ne.alravel.varadero.view.components.lgHeaderText
import jp.ne.alravel.varadero.view.components.lgHeaderValueText
import jp.ne.alravel.varadero.view.components.lgListFixedColumn
import jp.ne.alravel.varadero.view.components.lgListFlexColumn
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.updatedDatetimeView
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.extensions.addFooterInset
import jp.ne.alravel.varadero.view.extensions.footerIconButton
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultCellStyle
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.registerOrderInterception
import jp.ne.alravel.varadero.view.mixin.trackScreenView
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapNotNull
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.toDecimal
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.R.attr
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.navigationToolbar
import simplex.laguna.ui.util.ViewBuilder as DslInternals
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.matchWidth
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.extensions.setAutoShrink
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.containers.YogaLayout as FlexCell
import simplex.laguna.ui.containers.FitSizeLayout as FlexRootLayout
import simplex.laguna.ui.containers.yogaNode as flexParams
import simplex.laguna.ui.router.router
import simplex.laguna.ui.router.stringParam
import simplex.laguna.ui.rx.textConsumer
import simplex.laguna.ui.style.BorderDrawable
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.selectPicker
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.thin
import simplex.laguna.ui.style.colorAttr
import simplex.laguna.ui.style.background
import simplex.laguna.ui.style.invoke
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.router.push
import simplex.laguna.ui.router.present
import jp.ne.alravel.varadero.view.components.loadingVisibility

/**
 * The SearchResultHolder accessors below only store and return the callback ids and keyword kept
 * on this fragment. getSearchState hands out the same vm instance that the layout and lifecycle
 * code use.
 */
class SearchResultFragment : BaseFragment(),
    ToolbarHost,
    OrderInterceptionHolder,
    SearchResultHolder {

    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Set by registerModalFragmentAction("condition") in onCreate and read only when the footer
     * button is tapped. layoutFooter passes it to the condition modal under
     * "modalEventAware:callbackId".
     */
    private lateinit var callbackId: String

    /**
     * lateinit and assigned only through setSavedCondition, so calling getSavedCondition before
     * any set throws UninitializedPropertyAccessException.
     */
    lateinit var savedConditionCallbackId: String

    /**
     * Same lateinit rule as savedConditionCallbackId: getFavoriteAddAll throws if
     * setFavoriteAddAll has not run first.
     */
    private lateinit var favoriteAddAllCallbackId: String

    /**
     * Stays null until setKeyword is called, and getKeyword returns it unchanged.
     */
    private var keyword: String? = null

    override fun getSavedCondition(): String = savedConditionCallbackId
    override fun setSavedCondition(id: String) { savedConditionCallbackId = id }
    override fun getFavoriteAddAll(): String = favoriteAddAllCallbackId
    override fun setFavoriteAddAll(id: String) { favoriteAddAllCallbackId = id }
    override fun getKeyword(): String? = keyword
    override fun setKeyword(keyword: String) { this.keyword = keyword }

    val loginSessionHolder: LoginSessionHolder by instance()
    /**
     * Resolved once, on first access, from the "searchCondition" entry of the "lgRouterParam"
     * argument map. A missing map, a missing entry or a value of another type all fall back to
     * CONDITION. Because vm and every layout branch read this value, the arguments must be in
     * place before either is first used.
     */
    val searchType: StockSearchType by lazy {
        val param = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val condition = param?.get("searchCondition") as? IStockSearchCondition
        condition?.searchType
            ?: StockSearchType.CONDITION
    }
    /**
     * Lazy and computed once, so later changes to the condition do not change the title.
     */
    val screenTitle: String? by lazy {
        if (searchType == StockSearchType.INDUSTRIAL) {
            val param = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
            // If the entry is not an IndustrialSearchCondition, the safe cast gives null and the
            // title ends up null.
            val condition = param?.get("searchCondition") as? IndustrialSearchCondition
            val industryCode: String? = condition?.industryCode
            val industry = industryCode?.let {
                Industry.findByCode(it)
            }
            // Null when the condition or its industryCode is absent. onResume and attachToolbar
            // then show no base title.
            industry?.name
        } else {
            // Any type other than INDUSTRIAL uses the generic result title. It is null only when
            // the fragment has no context yet.
            context?.getString(R.string.title_nav_search_result)
        }
    }
    /**
     * The view model is built with searchType, so the first read of vm also forces searchType to
     * resolve from the arguments.
     */
    val vm: SearchResultViewModel by newInstance { SearchResultViewModel(kodein, searchType) }

    private val picasso: Picasso by instance()

    /**
     * Holds the current toolbar subscriptions. attachToolbar replaces them on each call through
     * setNewDisposable.
     */
    private val toolbarSerialDisposable = SerialDisposable()

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // This is the base title. The total-count subscription in onResume later rebuilds the
        // title from the same screenTitle plus the count text.
        toolbar.title = screenTitle

        val toolbarDisposables = toolbarSerialDisposable.setNewDisposable()
        // The new toolbar disposables are tied to the view's dispose bag, so the toolbar
        // customization ends with the view.
        toolbarDisposables.addTo(viewDisposeBag())
        customizeToolbarForSearchResult(toolbar).addTo(toolbarDisposables)
        toolbarDisposables.addTo(viewDisposeBag())
    }

    /**
     * Children are added in order, and the column layout follows that order: header, then list,
     * then footer. The loading overlay is added last so that it draws above the other three.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val rule = ViewStyle.fillParent()
        val root = FlexRootLayout(DslInternals.getContext(ui))
        root.flexParams.flattenAllowed = true
        root.applyStyle(rule)
        // The root gets a thin bottom border, drawn as its background from the theme's border
        // color.
        root.style {
            val border = BorderDrawable.builder(it)
            border.bottom()
            border.colorAttr(R.attr.lg_color_border)
            border.thin()
            background(border.build())
        }
        root.layoutHeader()
        root.layoutList()
        root.layoutFooter()

        val loadingView = LoadingView(DslInternals.getContext(root), LoadingViewUI())
        loadingView.flexParams.flattenAllowed = true
        loadingView.applyStyle(null)
        // The overlay's visibility follows loadingVisibility() for as long as the view lives.
        loadingVisibility().bindTo(loadingView.loadingVisible)
        DslInternals.addView(root, loadingView)

        DslInternals.addView(ui, root)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Update search condition values
        val param = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val condition = param?.get("searchCondition") as? IStockSearchCondition
        // condition may be null when no argument was passed. It is handed to updateCondition as
        // is.
        vm.updateCondition(condition)

        bindViewModel(vm)

        // Runs when the condition modal opened from the footer sends back a result. A result that
        // is not an IStockSearchCondition is ignored. Otherwise the condition is replaced and
        // fetch(false, true) runs, the same call the pull-to-refresh makes.
        callbackId = registerModalFragmentAction("condition") {
            val condition = it as? IStockSearchCondition ?: return@registerModalFragmentAction

            vm.updateCondition(condition)

            launchTask {
                vm.fetch(false, true)
            }
        }

        registerSearchResultSupport()
    }

    /**
     * Exposes the view model through the ISearchResultViewModel interface, for callers that only
     * know SearchResultHolder.
     */
    override fun getSearchState(): ISearchResultViewModel
        = vm

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        // A screen view is tracked only when the route carries a "trackingTitle" string param.
        stringParam("trackingTitle")?.also { trackingTitle ->
            trackScreenView(kodein, trackingTitle)
        }
        registerOrderInterception(rxLifecycleMixin, fragmentBoundIdMixin)
    }

    override fun onResume() {
        super.onResume()

        // Only condition searches listen for login changes. skip(1L) drops the first emission, so
        // only later changes are handled, and a false value is never passed to the view model.
        if (searchType == StockSearchType.CONDITION) {
            loginSessionHolder.loginState.skip(1L).subscribe {
                if (it) {
                    vm.updateLoginState(it)
                }
            }.addTo(resumeDisposeBag())
        }

        // Open the stock detail of the selected cell
        vm.list.selectionEvents()
            .mapNotNull { event ->
                if (SearchResultItem::class.java.isAssignableFrom(event.model.javaClass)) {
                    // The isAssignableFrom check above guarantees that this cast succeeds. Any
                    // other model type maps to null, and mapNotNull drops it, so no navigation
                    // happens.
                    event.model as SearchResultItem
                } else {
                    null
                }
            }
            .observeOnMain()
            .subscribe { cellModel ->
                val path = when (cellModel.searchType) {
                    // BENEFIT and MARGIN_SELLABLE cells open their own stock-detail routes. Every
                    // other type falls through to the plain "nav/stock_detail" route.
                    StockSearchType.BENEFIT -> "nav/stock_detail/benefit"
                    StockSearchType.MARGIN_SELLABLE -> "nav/stock_detail/info"
                    else -> "nav/stock_detail"
                }

                val stock = cellModel.item.stock
                // A cell whose item has no stock is ignored, since the detail route needs the
                // "stock" param.
                if (stock != null) {
                    router?.push(this, path, mapOf("stock" to stock))
                }
            }.addTo(resumeDisposeBag())

        bindListViewModel(vm.list, this)

        // The total count is formatted with zero fraction digits. A missing value becomes the
        // empty string, and a blank result leaves only the base title.
        vm.totalCount.toDecimal().numberFormat(0, defaultString = "").subscribe {
            val toolbar = navigationToolbar
            if (toolbar != null) {
                val countText = if (it.isBlank()) {
                    ""
                } else {
                    context?.getString(R.string.title_nav_search_result_count, it)
                }
                // A null screenTitle becomes "", and a null count string (no context) becomes ""
                // through orEmpty, so "null" never shows. For example, a null title with count
                // text C gives just C.
                toolbar.title = (screenTitle ?: "") + countText.orEmpty()
            }
        }.addTo(resumeDisposeBag())

        // INDUSTRIAL has no sort picker, since layoutHeader skips it, so no sort subscription is
        // made. skip(1L) ignores the first emission, so only later selections trigger fetch(false,
        // true).
        if (searchType != StockSearchType.INDUSTRIAL) {
            vm.sortType.selected
                .skip(1L)
                .subscribe {
                    launchTask {
                        vm.fetch(false, true)
                    }
                }.addTo(resumeDisposeBag())
        }

        // Runs on every resume, before the fetch(false, false) below, so returning to the screen
        // loads the results again.
        vm.prepareReload()

        launchTask {
            vm.fetch(false, false)
        }
    }

    /**
     * The sections depend on the search type. BENEFIT has no updated-datetime row and no column
     * header. INDUSTRIAL has no sort picker. CONDITION and INDUSTRIAL share one column header, and
     * MARGIN_SELLABLE has its own.
     */
    fun ViewManager.layoutHeader() {
        if (searchType != StockSearchType.BENEFIT) {
            updatedDatetimeView(vm.updatedDatetime) {
                matchWidth()
            }
        }

        if (searchType != StockSearchType.INDUSTRIAL) {
            // Sort condition picker button
            formContainer {
                selectPicker(vm.sortType, button = SearchSortPickerButton.create()) {
                    id = viewId("sortCondition")

                    // Opens ProjectSingleSelectFragment for this picker, identified by the
                    // "sortCondition" view id assigned just above.
                    showPicker(this@SearchResultFragment, id, ProjectSingleSelectFragment::class.java)
                }
            }
        }

        // Builds three columns: a fixed-width symbol column, then two flex columns sized by
        // currentFlex and lastFlex. The middle column holds the current and change cells.
        if (searchType == StockSearchType.CONDITION || searchType == StockSearchType.INDUSTRIAL) {
            val containerRule = ListStyle.HeaderContainer.rule()
            val headerRow = RowContainer(DslInternals.getContext(this))
            headerRow.flexParams.flattenAllowed = true
            headerRow.applyStyle(containerRule)
            headerRow.style {
                backgroundColorAttr(R.attr.lg_color_background_table_header)
            }
            headerRow.matchWidth()

            // Symbol cell
            headerRow.lgListFixedColumn(SearchResultCellStyle.symbolWidth) {
                val symbolRule = ListStyle.HeaderCell.rule()
                val symbolCell = FlexCell(DslInternals.getContext(this))
                symbolCell.flexParams.flattenAllowed = true
                symbolCell.applyStyle(symbolRule)
                symbolCell.style {
                    justifyContent(YogaJustify.CENTER)
                }
                symbolCell.lgHeaderText(R.string.search_result_condition_header_symbol)
                DslInternals.addView(this, symbolCell)
            }

            // Current cell
            headerRow.lgListFlexColumn(SearchResultCellStyle.currentFlex) {
                val currentRule = ListStyle.HeaderCell.rule()
                val currentCell = FlexCell(DslInternals.getContext(this))
                currentCell.flexParams.flattenAllowed = true
                currentCell.applyStyle(currentRule)
                currentCell.lgHeaderValueText(R.string.search_result_condition_header_current)
                DslInternals.addView(this, currentCell)

                val changeRule = ListStyle.HeaderCell.rule()
                val changeCell = FlexCell(DslInternals.getContext(this))
                changeCell.flexParams.flattenAllowed = true
                changeCell.applyStyle(changeRule)
                changeCell.lgHeaderValueText(R.string.search_result_condition_header_change)
                DslInternals.addView(this, changeCell)
            }

            // Last cell
            headerRow.lgListFlexColumn(SearchResultCellStyle.lastFlex) {
                val lastRule = ListStyle.HeaderCell.rule()
                val lastCell = FlexCell(DslInternals.getContext(this))
                lastCell.flexParams.flattenAllowed = true
                lastCell.applyStyle(lastRule)
                lastCell.style {
                    justifyContent(YogaJustify.CENTER)
                }

                // The label rule combines the base text rule, the box rule and the header label
                // rule, in that order.
                val headerLabelRule = ListStyle.HeaderLabel.labelRule()
                val labelRule = combineRules(LabelStyle.textRule(), LabelStyle.boxRule(), headerLabelRule)
                val label = AppCompatTextView(DslInternals.getContext(lastCell))
                label.flexParams.flattenAllowed = true
                label.applyStyle(labelRule)
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                // The label starts empty until the view model's lastColumnHeader emits.
                // Auto-shrink lets longer header texts fit the column.
                label.text = ""
                label.setAutoShrink(true)
                // The header text of this column is provided by the view model
                vm.lastColumnHeader(label.context).subscribe(label.textConsumer()).addTo(viewDisposeBag())
                DslInternals.addView(lastCell, label)

                DslInternals.addView(this, lastCell)
            }

            DslInternals.addView(this, headerRow)
        }

        // Same three-column shape as above, with margin-sellable titles. The last column holds two
        // cells: the premium short price and the premium day price.
        if (searchType == StockSearchType.MARGIN_SELLABLE) {
            val containerRule = ListStyle.HeaderContainer.rule()
            val headerRow = RowContainer(DslInternals.getContext(this))
            headerRow.flexParams.flattenAllowed = true
            headerRow.applyStyle(containerRule)
            headerRow.style {
                backgroundColorAttr(R.attr.lg_color_background_table_header)
            }
            headerRow.matchWidth()

            // Symbol cell
            headerRow.lgListFixedColumn(SearchResultCellStyle.symbolWidth) {
                val symbolRule = ListStyle.HeaderCell.rule()
                val symbolCell = FlexCell(DslInternals.getContext(this))
                symbolCell.flexParams.flattenAllowed = true
                symbolCell.applyStyle(symbolRule)
                symbolCell.style {
                    justifyContent(YogaJustify.CENTER)
                }
                symbolCell.lgHeaderText(R.string.search_result_margin_sellable_header_symbol)
                DslInternals.addView(this, symbolCell)
            }

            // Current cell
            headerRow.lgListFlexColumn(SearchResultCellStyle.currentFlex) {
                val currentRule = ListStyle.HeaderCell.rule()
                val currentCell = FlexCell(DslInternals.getContext(this))
                currentCell.flexParams.flattenAllowed = true
                currentCell.applyStyle(currentRule)
                currentCell.lgHeaderValueText(R.string.search_result_margin_sellable_header_current)
                DslInternals.addView(this, currentCell)

                val changeRatioRule = ListStyle.HeaderCell.rule()
                val changeRatioCell = FlexCell(DslInternals.getContext(this))
                changeRatioCell.flexParams.flattenAllowed = true
                changeRatioCell.applyStyle(changeRatioRule)
                changeRatioCell.lgHeaderValueText(R.string.search_result_margin_sellable_header_change_ratio)
                DslInternals.addView(this, changeRatioCell)
            }

            // Last cell
            headerRow.lgListFlexColumn(SearchResultCellStyle.lastFlex) {
                val shortPriceRule = ListStyle.HeaderCell.rule()
                val shortPriceCell = FlexCell(DslInternals.getContext(this))
                shortPriceCell.flexParams.flattenAllowed = true
                shortPriceCell.applyStyle(shortPriceRule)
                shortPriceCell.lgHeaderValueText(R.string.search_result_margin_sellable_header_premium_short_price)
                DslInternals.addView(this, shortPriceCell)

                val dayPriceRule = ListStyle.HeaderCell.rule()
                val dayPriceCell = FlexCell(DslInternals.getContext(this))
                dayPriceCell.flexParams.flattenAllowed = true
                dayPriceCell.applyStyle(dayPriceRule)
                dayPriceCell.lgHeaderValueText(R.string.search_result_margin_sellable_header_premium_day_price)
                DslInternals.addView(this, dayPriceCell)
            }

            DslInternals.addView(this, headerRow)
        }
    }

    /**
     * Builds the pull-to-refresh container around the list. Pulling down and reaching the end both
     * fetch without the loading overlay.
     */
    fun ViewManager.layoutList() {
        val colorAttrs = listOf(
            attr.lg_color_default
        )
        val swipeRefreshLayout = SwipeRefreshLayout(DslInternals.getContext(this))
        swipeRefreshLayout.flexParams.flattenAllowed = true
        swipeRefreshLayout.applyStyle(null)
        // The refresh indicator views are not part of the flex layout
        for (view in swipeRefreshLayout.childViews()) {
            view.flexParams.visible = false
        }
        val swipeContext = swipeRefreshLayout.context
        // Each theme color attribute in colorAttrs becomes one resolved color for the refresh
        // indicator. With the one entry here, the array has one color.
        val colors = IntArray(colorAttrs.size)
        for (index in 0 until colorAttrs.size) {
            colors[index] = swipeContext.colorFromAttr(colorAttrs[index])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        // flexGrow lets the refresh container take the space left between the header and the
        // footer.
        swipeRefreshLayout.flexGrow()
        swipeRefreshLayout.onRefresh {
            // Pull-to-refresh makes the same fetch(false, true) call as the condition callback,
            // but keeps the loading overlay hidden.
            runTask(this, showLoading = false) {
                vm.fetch(false, true)
            }
        }

        val adapter = SearchResultListAdapter(
            vm.list,
            swipeRefreshLayout.context,
            picasso
        )
        val listView = BindingRecyclerView<SearchResultItem>(DslInternals.getContext(swipeRefreshLayout))
        listView.flexParams.flattenAllowed = true
        listView.applyStyle(null)
        listView.adapter = adapter
        // Height 0 combined with flexGrow below makes the list fill the leftover space, not the
        // height of its content.
        listView.flexParams.setHeight(0f)
        listView.style {
            setBackgroundColor(listView.context.colorFromAttr(attr.lg_color_background))
        }
        listView.flexGrow()
        listView.attachDisposables(viewDisposeBag())
        listView.id = viewId("listView")

        val borderWidth = listView.context.dimen(R.dimen.lg_border_width_thin)
        val borderColor = listView.context.colorFromAttr(R.attr.lg_color_border)
        val horizontalPadding = VNViewStyle.horizontalPadding
        // The divider is a thin border line, inset by the shared horizontal padding, converted
        // from dip to pixels.
        listView.addDivider(borderWidth, borderColor, listView.context.dip(horizontalPadding))

        // This text shows when the list has no items.
        listView.bindingListAdapter.setEmptyText(listView.context.getString(R.string.M0012))
        // The load-more footer follows loadMoreState(). Reaching the end calls fetch(true, false),
        // the only call here whose first argument is true.
        listView.bindingListAdapter.bindLoadMoreState(loadMoreState())
        listView.bindingListAdapter.onLoadMore {
            runTask(this, showLoading = false) {
                vm.fetch(true, false)
            }
        }
        listView.addFooterInset()

        DslInternals.addView(swipeRefreshLayout, listView)
        DslInternals.addView(this, swipeRefreshLayout)
    }

    /**
     * INDUSTRIAL searches get no footer button. The other types each open their own condition
     * modal route.
     */
    fun ViewManager.layoutFooter() {
        if (searchType != StockSearchType.INDUSTRIAL) {
            val path = when (searchType) {
                StockSearchType.BENEFIT -> "modal/search_benefit"
                StockSearchType.MARGIN_SELLABLE -> "modal/search_margin_sellable"
                else -> "modal/search_condition"
            }

            // Search condition(Modal) transition button
            footerIconButton(VaraderoFontIcons.Icon.VR_SEARCH.name) {
                // The modal gets the current total count, the current condition value and
                // callbackId, the id of the "condition" action registered in onCreate. It is shown
                // over the full screen, so this fragment stays beneath it.
                router?.present(
                    path,
                    mapOf(
                        "modalMode" to true,
                        "totalCount" to vm.totalCountValue,
                        "searchCondition" to vm.searchCondition.evaluateValue(),
                        "modalEventAware:callbackId" to callbackId
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
        }
    }

    override fun setSearchTitle(title: String) {}
}
