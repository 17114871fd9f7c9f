/*
 * Shows margin balances as two lists, one of individual positions and one summarized, switched by
 * a segmented control under a sticky header that holds a totals accordion, the search conditions
 * and the column headers, with a login mask over everything. onCreate starts the initial search
 * and registers the modal and dialog callbacks whose ids later travel with each modal. onLoadState
 * installs the sticky-header and order-interception mixins, and createView builds the view tree.
 * onShowFragment then subscribes to sort, row-tap, segment, login and accordion streams and loads
 * only the selected list. Each list's loading runs under its display type's string key, which the
 * list adapter, the loading view and the refresh handlers all share.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding2.widget.color
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.extensions.openUrlSafe
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.unitPercent
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ImageUtil
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.addAccordionAnimation
import jp.ne.alravel.varadero.view.components.addListHeaderLabelLeft
import jp.ne.alravel.varadero.view.components.addListHeaderLabelRight
import jp.ne.alravel.varadero.view.components.createDefaultValidationErrorHandler
import jp.ne.alravel.varadero.view.components.bindShortcutEvents
import jp.ne.alravel.varadero.view.components.lgListFlexColumn
import jp.ne.alravel.varadero.view.components.modal.showSemiModal
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceItemLayout
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceLayout
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceRow
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceRowView
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryConfigFragment
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryItem
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryRowView
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.StickyHeaderHolder
import jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useStickyHeaderMixin
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyMarginEnd
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.getRealDisplayDpWidth
import simplex.laguna.ui.extensions.getRealDisplaySize
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.mixin.ViewModelMixin
import simplex.laguna.ui.router.getBoolRouteParam
import simplex.laguna.ui.router.lgRouter
import simplex.laguna.ui.rx.boolColor
import simplex.laguna.ui.rx.signColorWithTheme
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.util.pixels
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.addLabelXsRes
import simplex.laguna.ui.views.columnView
import simplex.laguna.ui.containers.fitSizeLayout
import simplex.laguna.ui.views.label
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgSwipeRefreshLayout
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.BindingListCell
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel
import jp.ne.alravel.varadero.view.components.showLoginModal
import simplex.laguna.ui.views.lgListView
import simplex.laguna.ui.views.list.modelSelectionEventPublisher
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.selectedValue
import jp.ne.alravel.varadero.dto.extensions.stock
import simplex.laguna.ui.views.loadingView
import simplex.laguna.ui.style.extend
import simplex.laguna.ui.rx.bindDisposables
import simplex.laguna.ui.views.list.bindLoadingState
import simplex.laguna.ui.style.styles.caption

/**
 * Implements both holder interfaces by exposing lateinit mixin properties. Everything that touches
 * the mixins expects them to be assigned first.
 */
class MarginBalanceListFragment : BaseFragment(), OrderInterceptionHolder, StickyHeaderHolder {

    /**
     * Used for the login checks before loading and for clearing the lists on logout.
     */
    private val loginSessionHolder: LoginSessionHolder by instance()
    /**
     * Created through newInstance with an injected argument. Every request, list model, accordion
     * state and total below comes from this object.
     */
    val vm: MarginBalanceListViewModel by newInstance { MarginBalanceListViewModel(instance()) }

    /**
     * onShowFragment adds every subscription to this container, so it must be assigned before that
     * call; reading it earlier throws UninitializedPropertyAccessException. Disposing it ends all
     * of those subscriptions at once.
     */
    lateinit var customOnHideDisposable: CompositeDisposable
    /**
     * Called when any action of the modal-entry validation alert fires; when it is null, that
     * action does nothing.
     */
    var onHideCallback: (() -> Unit)? = null
    /**
     * When it is non-null, subscribePendingVisible hands it to subscribeVisibility during
     * onLoadState.
     */
    private var pendingVisible: Observable<Boolean>? = null

    /**
     * The session's isLogin flag, with an empty value for a missing session and mapDefault filling
     * it in. It drives the login mask in createView, and it is lazy so the injected session holder
     * is first read on use.
     */
    private val contentVisible: Observable<Boolean> by lazy {
        loginSessionHolder.sessionState.mapOptional { it?.isLogin }.mapDefault()
    }

    /**
     * Both mixin properties are read from onCreate (only in modal mode), onShowFragment and the
     * view builders.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin
    override lateinit var stickyHeaderMixin: StickyHeaderMixin

    /**
     * Each id is assigned in onCreate from a register call, so reading one before onCreate throws.
     * A modal gets the id as its callback id, and its result then reaches the lambda registered
     * with it.
     */
    lateinit var marginBalanceListConfigModalId: String
    lateinit var marginOrderSelectModalId: String
    lateinit var marginBalanceSummaryConfigModalId: String
    lateinit var summaryConfigModalId: String
    lateinit var modalEntryValidationAlertId: String

    /**
     * Reads the router parameter map kept under "lgRouterParam" in the arguments. A missing
     * bundle, a missing map, a missing key or a value of another type all yield null through the
     * safe casts.
     */
    val stockParam: Stock? by lazy {
        (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("stock") as? Stock
    }
    /**
     * Same lookup as stockParam, for the margin type filter handed to the initial search.
     */
    val searchMarginTypeParam: SearchMarginType? by lazy {
        (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("searchMarginType") as? SearchMarginType
    }

    /**
     * False when the route parameter is absent.
     */
    val isModal: Boolean by lazy { getBoolRouteParam("isModal") ?: false }

    /**
     * Lazy because it wraps vm.validator. It reports the current validation error when a tapped
     * row's stock fails vm.isStockValid.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }
    /**
     * Lazy so that modalEntryValidationAlertId has been set in onCreate before the handler is
     * built. Any action of that alert then calls onHideCallback.
     */
    private val validationErrorCallbackHandler by lazy {
        createDefaultValidationErrorHandler(vm.validator, modalEntryValidationAlertId)
    }

    /**
     * Sent with every list reload, page load and margin-info fetch, so modal and full-screen use
     * issue requests under different screen ids.
     */
    val screenId: ScreenId
        get() = if (isModal) ScreenId.T150 else ScreenId.P030

    /**
     * Order matters: the view model is registered before vm.search gets the route parameters, and
     * the callback ids must exist before any modal can be shown from onShowFragment or the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelMixin.registerRxStateViewModel(this, vm)
        vm.search(stockParam, searchMarginTypeParam, isModal)
        // A result from the individual condition modal is applied by IndividualModalHandler. The
        // screen then switches to the individual list with refresh set, which scrolls that list to
        // the top.
        marginBalanceListConfigModalId = registerModalFragmentAction("marginBalanceListConfig") {
            IndividualModalHandler(this).invoke(it)
            applyDisplayType(MarginBalanceDisplayType.INDIVIDUAL, true)
        }
        // Handles results of the summary condition modal opened from the summary condition
        // placeholder. Its handling is the same as summaryConfigModalId's.
        marginBalanceSummaryConfigModalId = registerModalFragmentAction("marginBalanceSummaryConfig") {
            SummaryModalHandler(this).invoke(it)
            applyDisplayType(MarginBalanceDisplayType.SUMMARIZE, true)
        }
        // A result that is not a MarginOrderActionItem is ignored, as is any action type other
        // than the two below.
        marginOrderSelectModalId = registerModalFragmentAction("orderSelect") { result ->
            val item = result as? MarginOrderActionItem ?: return@registerModalFragmentAction
            when (item.actionType) {
                MarginOrderActionSelectActionType.MARGIN_ORDER_CLOSE -> {
                    // With no element, the close flow is not started.
                    item.element?.let { orderInterceptionMixin.startMarginClose(it) }
                }
                MarginOrderActionSelectActionType.MARGIN_DETAIL -> {
                    val element = item.element ?: return@registerModalFragmentAction
                    // The fetch time is read synchronously from the individual request. Without an
                    // element or a fetch time nothing is navigated, so the detail screen always
                    // gets both values.
                    val fetchDatetime = vm.individualRequest.fetchDatetime.evaluateValue().value
                        ?: return@registerModalFragmentAction
                    // Opens the detail screen with the tapped balance and the time its list was
                    // fetched.
                    lgRouter?.navigate(this, "nav/margin_balance_detail", mapOf("marginBalance" to element, "fetchDatetime" to fetchDatetime))
                }
                else -> { }
            }
        }
        // Handles results of the semi-modal opened from the summary config button in the segment
        // row. It is registered under a different name from marginBalanceSummaryConfigModalId but
        // does the same work.
        summaryConfigModalId = registerModalFragmentAction("summaryConfig") {
            SummaryModalHandler(this).invoke(it)
            applyDisplayType(MarginBalanceDisplayType.SUMMARIZE, true)
        }
        // Any dialog action type, not only a confirming one, runs onHideCallback.
        modalEntryValidationAlertId = registerDialogAction("modalEntryValidationAlert") { _: DialogActionType ->
            onHideCallback?.invoke()
        }
        if (isModal) {
            stickyHeaderMixin.setStickyEnabled(false)
        }
    }

    /**
     * Every subscription made here goes into customOnHideDisposable. Its last part loads data only
     * when logged in and otherwise empties both lists.
     */
    fun onShowFragment() {
        // 一覧選択
        vm.individualRequest.sortOrder.selected.skip(1).subscribe {
            // The sort subscription above drops the first emission through skip(1), so only later
            // sort changes reload the individual list, and only while logged in.
            if (loginSessionHolder.isLogin()) {
                // The INDIVIDUAL key is the same string that getRxLoading and getRxSelection read
                // for that list, so its progress display follows this task.
                withLoading(key = MarginBalanceDisplayType.INDIVIDUAL.toString()) {
                    vm.individualRequest.onResume(screenId)
                }
            }
        }.addTo(customOnHideDisposable)
        // The summary list's sort handling, the same as above under the SUMMARIZE key.
        vm.summaryRequest.sortOrder.selected.skip(1).subscribe {
            if (loginSessionHolder.isLogin()) {
                withLoading(key = MarginBalanceDisplayType.SUMMARIZE.toString()) {
                    vm.summaryRequest.onResume(screenId)
                }
            }
        }.addTo(customOnHideDisposable)
        // Tapping an individual row with an invalid stock shows the current validation error and
        // stops there. Otherwise the action-select modal opens, and its result comes back to the
        // orderSelect handler registered in onCreate.
        vm.individualRequest.listViewModel.modelSelectionEventPublisher<MarginBalanceRow>().subscribe {
            val element = it.balance
            if (!vm.isStockValid(element.stock)) {
                validationErrorHandler.dispatchCurrent(requireContext())
                return@subscribe
            }
            lgRouter?.showModal(
                "modal/margin_order_action_select",
                mapOf("marginBalance" to element, "modalEventAware:callbackId" to marginOrderSelectModalId),
                ModalPresentationStyle.OVER_FULL_SCREEN
            )
        }.addTo(customOnHideDisposable)
        // Shortcut-event subscriptions for the individual list also go into the on-hide container.
        vm.individualRequest.listViewModel.bindShortcutEvents(this, customOnHideDisposable)
        // On the summary list, a valid row goes straight to the summary close flow, with no action
        // select modal.
        vm.summaryRequest.listViewModel.modelSelectionEventPublisher<MarginBalanceSummaryItem>().subscribe {
            // Same stock check as for individual rows.
            if (!vm.isStockValid(it.balance.stock)) {
                validationErrorHandler.dispatchCurrent(requireContext())
                return@subscribe
            }
            // Receives the whole summary balance, not one position.
            orderInterceptionMixin.startMarginSummaryClose(it.balance)
        }.addTo(customOnHideDisposable)
        // Shortcut events of the summary list, tied to the same on-hide container.
        vm.summaryRequest.listViewModel.bindShortcutEvents(this, customOnHideDisposable)
        // セグメント制御
        vm.displayType.selected.skip(1).subscribe {
            // Later segment changes pass refresh as true, so the newly shown list scrolls to the
            // top. The first emission is skipped by skip(1).
            applyDisplayType(vm.displayType.selectedValue, true)
        }.addTo(customOnHideDisposable)
        // Applies the current segment once without scrolling, so the sticky header's active tag
        // matches the visible list before any change.
        applyDisplayType(vm.displayType.selectedValue, false)
        // Only later login-state changes matter here because of skip(1). A logout empties both
        // lists, and a login does nothing in this handler.
        loginSessionHolder.loginState.skip(1).subscribe { loggedIn ->
            if (!loggedIn) {
                vm.individualRequest.listViewModel.clear()
                vm.summaryRequest.listViewModel.clear()
            }
        }.addTo(customOnHideDisposable)
        // Only the list of the selected segment is loaded here. The other list loads through its
        // own sort, refresh or page triggers.
        if (loginSessionHolder.isLogin()) {
            val selectedValue: Enum<*>? = vm.displayType.selectedValue
            // The key is null when no segment is selected, and then neither list's request runs
            // inside the block.
            withLoading(key = selectedValue?.toString()) {
                when (vm.displayType.selectedValue) {
                    MarginBalanceDisplayType.INDIVIDUAL -> vm.individualRequest.onResume(screenId)
                    MarginBalanceDisplayType.SUMMARIZE -> vm.summaryRequest.onResume(screenId)
                    else -> { }
                }
                // Runs after the list request, inside the same loading task.
                vm.fetchMarginInfo(false, screenId)
                // In modal mode an invalid display state raises the validation alert, and that
                // alert's action later runs onHideCallback.
                if (isModal && !vm.isDisplayValid()) {
                    validationErrorCallbackHandler.dispatchCurrent(requireContext())
                }
            }
        } else {
            // When logged out, both lists are emptied so no earlier account data stays on screen.
            vm.individualRequest.listViewModel.clear()
            vm.summaryRequest.listViewModel.clear()
        }
        // アコーディオン制御
        vm.accordion.observableFor("balanceSummary").skip(1).subscribe { isOpen ->
            val height = (if (isOpen) 136 else 0) + 62
            // Recomputes the "shrink" fixed view's height on each later toggle. For example, open
            // gives 136 + 62 = 198dp and closed gives 62dp, matching the heights used in
            // createView.
            stickyHeaderMixin.updateFixedViewHeight(requireContext().dp(height), "shrink")
        }.addTo(customOnHideDisposable)
    }

    fun subscribePendingVisible() {
        pendingVisible?.let { subscribeVisibility(it) }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useStickyHeaderMixin()
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
        subscribePendingVisible()
    }

    /**
     * Layers, from back to front: the individual list, the summary list, the sticky header, a
     * modal-only spacer, the loading view and the login mask. Each visibility subscription ends
     * with destroyViewDisposables.
     */
    override fun createView(ui: UiHost<Fragment>): View = with(ui) {
        fitSizeLayout(ViewStyle.fragmentContainer) {
            lgView {
                // Shown only while the individual segment is selected; the next block is its
                // opposite.
                vm.isSummarySelected.not().subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                setFlexGrow()
                layoutList()
            }
            lgView {
                vm.isSummarySelected.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                setFlexGrow()
                layoutSummaryList()
            }
            lgView {
                // This view is the header the mixin keeps pinned over the lists.
                stickyHeaderMixin.setHeaderView(this)
                lgView {
                    // the open accordion content is 136dp, its header 62dp
                    val accordionHeight = (if (vm.accordion.getState("balanceSummary") ?: true) 136 else 0) + 62
                    // A missing accordion state counts as open, so before any toggle the "shrink"
                    // part is 198dp. It is registered without touch, and onShowFragment resizes it
                    // on each toggle.
                    stickyHeaderMixin.addFixedViewWithoutTouch(this, context.dp(accordionHeight), "shrink")
                    lgView {
                        vm.isSummarySelected.not().subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                        layoutAccordion()
                    }
                    lgView {
                        vm.isSummarySelected.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                        layoutSummaryAccordion()
                    }
                    // An 8dp gap below both accordions, inside the shrinking part.
                    lgView {
                        style { height = 8 }
                    }
                }
                lgView {
                    // This part keeps a fixed 166dp height and holds the segment row, the
                    // condition and the column headers of the selected list.
                    stickyHeaderMixin.addFixedView(this, context.dp(166), "fixed")
                    style { paddingTop = 8 }
                    layoutSegmentedControl()
                    lgView {
                        vm.isSummarySelected.not().subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                        setFlexGrow()
                        layoutCondition()
                        layoutListHeader()
                    }
                    lgView {
                        vm.isSummarySelected.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                        setFlexGrow()
                        layoutSummaryCondition()
                        layoutSummaryListHeader()
                    }
                }
            }
            // In modal mode only, a 34dp spacer is added at the bottom of the container.
            if (isModal) {
                lgView {
                    style { height = 34 }
                }
            }
            loadingView(LoadingViewUI()) {
                // The progress overlay shows while either list's selection state is true.
                selectionState().bindTo(loadingVisible).addTo(destroyViewDisposables)
            }
            // The login mask follows contentVisible and is sized to the real display width. Its
            // actions request login or open the link, and it uses a sticky-header-aware padding.
            maskFormContainer(
                contentVisible,
                this@MarginBalanceListFragment.getRealDisplaySize().x,
                ImageUtil.getDrawableId(context, this@MarginBalanceListFragment, "mask_p030"),
                ResourceMessages.formatMessage(R.string.M5002),
                ResourceMessages.formatMessage(R.string.M5003),
                R.string.margin_balance_list_label_link_title,
                { requestLogin() },
                StickyHeaderPaddingLambda(this@MarginBalanceListFragment)
            ) {
                // The trailing block opens the external margin PR page.
                openUrlSafe(ExternalUrl.PR_MARGIN)
            }.addTo(destroyViewDisposables)
        }
    }

    /**
     * Emits only after both keys have emitted once, then gives true if either list is busy; for
     * example (false, true) gives true.
     */
    fun selectionState(): Observable<Boolean> = Observables.combineLatest(
        getRxSelection(MarginBalanceDisplayType.INDIVIDUAL.toString()),
        getRxSelection(MarginBalanceDisplayType.SUMMARIZE.toString())
    ) { t1, t2 -> t1 || t2 }

    /**
     * Returns at once for null. Each tag matches the one passed to addRecyclerView for that list,
     * so the sticky header follows the visible list; refresh also scrolls that list to the top.
     */
    private fun applyDisplayType(value: MarginBalanceDisplayType?, refresh: Boolean) {
        when (value ?: return) {
            MarginBalanceDisplayType.INDIVIDUAL -> {
                stickyHeaderMixin.setActiveTag("individual")
                if (refresh) vm.individualRequest.listViewModel.scrollToTop()
            }
            MarginBalanceDisplayType.SUMMARIZE -> {
                stickyHeaderMixin.setActiveTag("summary")
                if (refresh) vm.summaryRequest.listViewModel.scrollToTop()
            }
            else -> { }
        }
    }

    /**
     * A pull runs onResume inside the swipe layout's coroutine scope without a progress display,
     * under the INDIVIDUAL key that the list's loading state also binds.
     */
    fun ViewManager.layoutList() {
        lgSwipeRefreshLayout {
            setFlexGrow()
            stickyHeaderMixin.addSwipeRefreshLayout(this)
            onRefreshWithTask {
                withLoadingDeferred(this, false, key = MarginBalanceDisplayType.INDIVIDUAL.toString()) { vm.individualRequest.onResume(screenId) }
            }
            val listViewModel = vm.individualRequest.listViewModel
            // Each cell is 109dp tall.
            val adapter = MarginBalanceListAdapter(this, listViewModel, context, context.dp(109), this@MarginBalanceListFragment)
            lgListView(adapter) {
                bindDisposables(destroyViewDisposables)
                addDivider(context.pixels(R.dimen.lg_border_width_thin), context.getColorFromTheme(R.attr.lg_color_border), context.dp(VNViewStyle.margin))
                setFlexGrow()
                id = getLgViewId("individualList")
                bindingListAdapter.setEmptyMessage(ResourceMessages.formatMessage(R.string.M5005))
                bindingListAdapter.bindLoadingState(getRxLoading(MarginBalanceDisplayType.INDIVIDUAL.toString()))
                // When the end of the list is reached, the next page loads under the same key.
                bindingListAdapter.setTailRefresh {
                    withLoadingDeferred(it, false, key = MarginBalanceDisplayType.INDIVIDUAL.toString()) { vm.individualRequest.loadNextPage(screenId) }
                }
                // Registered under the tag that applyDisplayType activates.
                stickyHeaderMixin.addRecyclerView(this, "individual")
            }
        }
    }

    fun ViewManager.layoutCondition() {
        // The placeholder shows the individual condition text. Tapping it opens the config modal
        // with a snapshot of the current request, and the result comes back through
        // marginBalanceListConfigModalId.
        lgFormConditionPlaceholder({ vm.individualRequest.conditionText }) {
            lgRouter?.showModal("modal/margin_balance_list_config", mapOf("modalEventAware:callbackId" to marginBalanceListConfigModalId,
                "searchCondition" to vm.individualRequest.getRequestSubject().evaluateValue().value))
        }
    }

    fun ViewManager.layoutSummaryCondition() {
        // Same for the summary list, with its result going to marginBalanceSummaryConfigModalId.
        lgFormConditionPlaceholder({ vm.summaryRequest.conditionText }) {
            lgRouter?.showModal("modal/margin_balance_summary_config", mapOf("modalEventAware:callbackId" to marginBalanceSummaryConfigModalId,
                "searchCondition" to vm.summaryRequest.getRequestSubject().evaluateValue().value))
        }
    }

    fun ViewManager.layoutListHeader() {
        // Three flex columns use the min, middle and max scale of MarginBalanceLayout.instance,
        // with three stacked cells in each. The middle column's third cell is left empty.
        lgRow(ListStyle.HeaderContainer.defaultRule) {
            style(marginBalanceListHeaderStyle)
            style { paddingHorizontal = VNViewStyle.margin }
            borderThin()
            val scale = MarginBalanceLayout.instance
            lgListFlexColumn(scale.minScale) {
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_header_trade_quantity) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelLeft(R.string.margin_balance_list_header_exec_date) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelLeft(R.string.margin_balance_list_header_limit_date) }
            }
            lgListFlexColumn(scale.scale) {
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_header_trade_price) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_header_current_price) }
                lgView(ListStyle.HeaderCell.rule) { }
            }
            lgListFlexColumn(scale.maxScale) {
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_header_order_quantity) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_header_unrealized_pl) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_header_unrealized_pl_rate) }
            }
        }
    }

    fun ViewManager.layoutSummaryList() {
        // Mirrors layoutList for the summary list under the SUMMARIZE key and the "summary" tag.
        lgSwipeRefreshLayout {
            setFlexGrow()
            stickyHeaderMixin.addSwipeRefreshLayout(this)
            onRefreshWithTask {
                withLoadingDeferred(this, false, key = MarginBalanceDisplayType.SUMMARIZE.toString()) { vm.summaryRequest.onResume(screenId) }
            }
            val listViewModel = vm.summaryRequest.listViewModel
            val adapter = MarginBalanceSummaryAdapter(this, listViewModel, context, context.dp(109), this@MarginBalanceListFragment)
            lgListView(adapter) {
                bindDisposables(destroyViewDisposables)
                addDivider(context.pixels(R.dimen.lg_border_width_thin), context.getColorFromTheme(R.attr.lg_color_border), context.dp(VNViewStyle.margin))
                setFlexGrow()
                id = getLgViewId("summaryList")
                bindingListAdapter.setEmptyMessage(ResourceMessages.formatMessage(R.string.M5005))
                bindingListAdapter.bindLoadingState(getRxLoading(MarginBalanceDisplayType.SUMMARIZE.toString()))
                bindingListAdapter.setTailRefresh {
                    withLoadingDeferred(it, false, key = MarginBalanceDisplayType.SUMMARIZE.toString()) { vm.summaryRequest.loadNextPage(screenId) }
                }
                stickyHeaderMixin.addRecyclerView(this, "summary")
            }
        }
    }

    fun ViewManager.layoutSummaryListHeader() {
        // Uses MarginBalanceItemLayout scales. The third cell of the first two columns stays an
        // empty right label so all three columns keep three cells.
        lgRow(ListStyle.HeaderContainer.defaultRule) {
            style { paddingHorizontal = VNViewStyle.margin }
            borderThin()
            val scale = MarginBalanceItemLayout.instance
            lgListFlexColumn(scale.minScale) {
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_summary_header_trade_quantity) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelLeft(R.string.margin_balance_list_summary_header_limit_date) }
                lgView(ListStyle.HeaderCell.rule) { addRightLabelEmpty() }
            }
            lgListFlexColumn(scale.scale) {
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_summary_header_average_trade_price) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_summary_header_current_price) }
                lgView(ListStyle.HeaderCell.rule) { addRightLabelEmpty() }
            }
            lgListFlexColumn(scale.maxScale) {
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_summary_header_order_quantity) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_summary_header_unrealized_pl) }
                lgView(ListStyle.HeaderCell.rule) { addListHeaderLabelRight(R.string.margin_balance_list_summary_header_unrealized_pl_rate) }
            }
        }
    }

    fun ViewManager.layoutSegmentedControl() {
        // A 44dp row with the display-type segment on the left and, only in summary mode, the
        // summary config button.
        lgRow {
            style { height = context.dp(44) }
            columnView {
                style { paddingHorizontal = VNViewStyle.margin }
                segmentView(SegmentUI(vm.displayType))
            }
            lgView {
                style { paddingHorizontal = VNViewStyle.margin }
                lgTouchableView {
                    vm.isSummarySelected.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                    lgRow {
                        style { height = 32 }
                        val iconName = VaraderoFontIcons.Icon.VR_SUMMARY_CONFIG.name
                        label {
                            style { marginBottom = 2 }
                            // The icon takes the "on" color and the selected state while the
                            // summary search condition narrows the results down.
                            val isOn = vm.summaryRequest.searchCondition.map { it.isNarrowDown }
                            isOn.boolColor(
                                context.getColorFromTheme(R.attr.lg_color_sort_narrow_down_on),
                                context.getColorFromTheme(R.attr.lg_color_primary_text)
                            ).subscribe(color()).addTo(destroyViewDisposables)
                            isOn.subscribe { on ->
                                isSelected = on
                            }.addTo(destroyViewDisposables)
                        }.setIconicsText("{$iconName}")
                        labelXs(LabelStyle.caption) {
                            setText(R.string.margin_balance_list_label_summary_config)
                            setAutoResizeEnable(true)
                            style { marginBottom = 2 }
                        }
                    }
                    // Opens the config as a semi-modal with the current summary condition. The
                    // result reaches summaryConfigModalId, which switches to the summary list and
                    // scrolls it to the top.
                    exclusiveOnClick {
                        lgRouter?.showSemiModal(
                            MarginBalanceSummaryConfigFragment(),
                            summaryConfigModalId,
                            mapOf("searchCondition" to vm.summaryRequest.searchCondition.evaluateValue())
                        )
                    }
                }
            }
        }
    }

    fun ViewManager.layoutAccordion() {
        // Both accordions share this layout. The individual one gets the individual totals, and
        // the next function passes the summary totals.
        layoutAccordionHeader(vm.sumUnrealizedPl, vm.sumUnrealizedPlRatio)
        layoutAccordionOpenCloseArea(vm.totalBuyMargin, vm.totalSellMargin)
    }

    fun ViewManager.layoutSummaryAccordion() {
        layoutAccordionHeader(vm.summarySumUnrealizedPl, vm.summarySumUnrealizedPlRatio)
        layoutAccordionOpenCloseArea(vm.summaryTotalBuyMargin, vm.summaryTotalSellMargin)
    }

    // アコーディオンヘッダー部
    fun ViewManager.layoutAccordionHeader(
        sumUnrealizedPl: Observable<RxOptional<BigDecimal>>,
        sumUnrealizedPlRatio: Observable<RxOptional<BigDecimal>>
    ) {
        // The 62dp header toggles the "balanceSummary" state. That state drives the content
        // animation, the indicator and the header height update in onShowFragment.
        lgTouchableView {
            style { paddingHorizontal = VNViewStyle.margin }
            exclusiveOnTouch(key = "balanceSummary") {
                vm.accordion.toggle("balanceSummary")
            }
            lgRow {
                style { height = 62 }
                addLabelXsRes(R.string.margin_balance_list_accordion_total_unrealized_pl)
                label(LabelStyle.fontNumericBold) {
                    setAutoResizeEnable(true)
                    style { marginLeft = context.dp(8) }
                    // Formatted as an amount, with the yen unit in the label that follows.
                    sumUnrealizedPl.amountFormat().subscribe(textWithLayout()).addTo(destroyViewDisposables)
                }
                labelXs {
                    setText(R.string.unit_yen)
                    applyMarginLeft(context.dp(3))
                    applyMarginRight(context.dp(4))
                }
                labelXs {
                    setAutoResizeEnable(true)
                    style { marginLeft = context.dp(4) }
                    // The ratio is formatted with numberFormat(2, true) plus a percent unit, and
                    // colored by its sign.
                    sumUnrealizedPlRatio.numberFormat(2, true).unitPercent(context).subscribe(textWithLayout()).addTo(destroyViewDisposables)
                    sumUnrealizedPlRatio.signColorWithTheme(context).subscribe(color()).addTo(destroyViewDisposables)
                }
                bindAccordionIndicator(vm.accordion, "balanceSummary").addTo(destroyViewDisposables)
            }
        }
    }

    // アコーディオンコンテンツ部
    fun ViewManager.layoutAccordionOpenCloseArea(
        totalBuyMargin: Observable<RxOptional<BigDecimal>>,
        totalSellMargin: Observable<RxOptional<BigDecimal>>
    ) {
        // The content is four value rows and a button row. It animates over 136dp, the open height
        // used in the header sizing.
        lgView {
            style { paddingHorizontal = VNViewStyle.margin }
            layoutAccordionRow(R.string.margin_balance_list_accordion_total_buy_margin) {
                setFlexGrow()
                totalBuyMargin.amountFormat().subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }

            layoutAccordionRow(R.string.margin_balance_list_accordion_total_sell_margin) {
                setFlexGrow()
                totalSellMargin.amountFormat().subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }

            // リアルタイム維持率
            layoutAccordionRow(R.string.margin_balance_list_accordion_real_time_maintain_ratio, R.string.unit_percent) {
                // Both accordions show the same vm.realTimeMaintainRatio and
                // vm.realTimeAddMarginPower, since neither is passed in as a parameter.
                setFlexGrow()
                vm.realTimeMaintainRatio.numberFormat().subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }

            // リアルタイム追証余力
            layoutAccordionRow(R.string.margin_balance_list_accordion_real_time_add_margin_power) {
                setFlexGrow()
                vm.realTimeAddMarginPower.amountFormat().subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }

            // ---- buttons
            lgRow {
                // The three buttons share the row by flex weight 1.2, 1.4 and 0.7, all 36dp high.
                style { marginTop = 8 }
                button(styleOfAll(VNButtonStyle.buttonBordered, marginBalanceListButtonStyle)) {
                    setText(R.string.margin_balance_list_button_margin_order_close_all)
                    setAutoResizeEnable(true)
                    setFlexGrow(1.2f)
                    applyMarginEnd(context.dp(5))
                    style { height = context.dp(36) }
                    exclusiveOnClick {
                        // Starts the order-interception flow for closing all margin positions by
                        // the forced variant.
                        orderInterceptionMixin.startMarginCloseAllForced()
                    }
                }

                button(styleOfAll(VNButtonStyle.buttonBordered, marginBalanceListButtonStyle)) {
                    setText(R.string.margin_balance_list_button_one_day_margin_order_close_all)
                    setAutoResizeEnable(true)
                    setFlexGrow(1.4f)
                    applyMarginEnd(context.dp(5))
                    style { height = context.dp(36) }
                    exclusiveOnClick {
                        // Starts the plain close-all flow for the one-day button.
                        orderInterceptionMixin.startMarginCloseAll()
                    }
                }

                button(styleOfAll(VNButtonStyle.buttonSecondary, marignBalanceListConfigButtonStyle)) {
                    setText(R.string.margin_balance_list_button_close_config)
                    setAutoResizeEnable(true)
                    setFlexGrow(0.7f)
                    style { height = context.dp(36) }
                    exclusiveOnClick {
                        // Opens the margin order settings modal without parameters or a callback
                        // id.
                        lgRouter?.showModal("modal/margin_order_setting")
                    }
                }
            }
            // Binds the collapse and expand to the shared state; animate is passed as false.
            addAccordionAnimation(vm.accordion, "balanceSummary", context.dp(136), animate = false).addTo(destroyViewDisposables)
        }
    }

    /**
     * Each row is a label, a value label configured by the caller and a unit label, which defaults
     * to yen.
     */
    private fun ViewManager.layoutAccordionRow(labelResource: Int, unitResource: Int = R.string.unit_yen, valueLabelBlock: TextView.() -> Unit) {
        lgRow {
            style { paddingVertical = 2 }
            addLabelXsRes(labelResource)
            labelXs(LabelStyle.number.merge(null)) {
                valueLabelBlock()
            }
            labelXs {
                setText(unitResource)
                applyMarginLeft(context.dp(5))
            }
        }
    }

    /**
     * Cells are MarginBalanceRowView built with the display width in dp. Rows come from the list
     * model of the scrollable view model passed in.
     */
    private class MarginBalanceListAdapter(
        swipeRefreshLayout: SwipeRefreshLayout,
        listViewModel: ScrollableListViewModel<*, *, MarginBalanceRow>,
        context: Context,
        rowHeight: Int,
        private val fragment: MarginBalanceListFragment
    ) : BindingListAdapter<MarginBalanceRow, BindingListViewModel<MarginBalanceRow>>(listViewModel.listModel, context, cellHeight = rowHeight) {
        override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> =
            MarginBalanceRowView(context, fragment.getRealDisplayDpWidth())
    }

    /**
     * The same for summary items with MarginBalanceSummaryRowView.
     */
    private class MarginBalanceSummaryAdapter(
        swipeRefreshLayout: SwipeRefreshLayout,
        listViewModel: ScrollableListViewModel<*, *, MarginBalanceSummaryItem>,
        context: Context,
        rowHeight: Int,
        private val fragment: MarginBalanceListFragment
    ) : BindingListAdapter<MarginBalanceSummaryItem, BindingListViewModel<MarginBalanceSummaryItem>>(listViewModel.listModel, context, cellHeight = rowHeight) {
        override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> =
            MarginBalanceSummaryRowView(context, fragment.getRealDisplayDpWidth())
    }

    /** Opens the login modal. */
    fun requestLogin() = showLoginModal(this)

    // The screen's model and task helpers under the names its event handlers use
    val viewModel: MarginBalanceListViewModel get() = vm
    /**
     * This is destroyViewDisposables, so anything added through it ends when the view is
     * destroyed, not when the screen is hidden.
     */
    val disposables: CompositeDisposable get() = destroyViewDisposables
    /**
     * The same object as stickyHeaderMixin, so reading it early fails the same way.
     */
    val stickyHeader: StickyHeaderMixin get() = stickyHeaderMixin

    /** Runs [block] as an API task in [scope] (a swipe refresh's) under the loading key [condition]. */
    fun launchInScope(scope: kotlinx.coroutines.CoroutineScope, showProgress: Boolean, condition: String?,
                      block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) =
        withLoadingDeferred(scope, showProgress, key = condition, block = block)

    /** The same as [launchInScope]; [_isPull] shows the loading display. */
    fun callApi(scope: kotlinx.coroutines.CoroutineScope, _isPull: Boolean, typeTag: String?,
                doNext: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) =
        withLoadingDeferred(scope, _isPull, key = typeTag, block = doNext)

    /** Runs [fetchFirstStage] in [scope] under [tag], silent about errors when [disableError]. */
    fun runTwoStageLoad(scope: kotlinx.coroutines.CoroutineScope, disableError: Boolean, tag: String?,
                        fetchFirstStage: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) =
        withLoadingDeferred(scope, false, disableError, key = tag, block = fetchFirstStage)

    /** Shows the list of [value] and its header parts; [animate] also scrolls the list to the top. */
    fun applyDisplayTypeTo(value: MarginBalanceDisplayType?, animate: Boolean) = applyDisplayType(value, animate)

    /**
     * Button label styles shared by all instances.
     */
    companion object {
        // Size-8 labels kept to a single line for the two close-all buttons.
        private val marginBalanceListButtonStyle: StyleRule = LabelStyle.size8.extend { maxLines = 1 }
        // The same rule, used by the close-config button.
        private var marignBalanceListConfigButtonStyle: StyleRule = LabelStyle.size8.extend { maxLines = 1 }
    }
}
