/*
 * Builds and drives a screen that lists DarkPoolExecItem executions under a search-condition
 * button and a fixed three-column header, inside a pull-to-refresh list with a loading overlay.
 * onCreate registers the view model, forwards the parent holder's useCacheSubject into it, listens
 * for search conditions coming back from the config modal and starts the first load. createView
 * then lays out the condition area, header, list and overlay. layoutCondition reads
 * executionConfigModalId, a lateinit set in onCreate, so createView must run after onCreate. Each
 * onResume subscribes to row taps for navigation and asks the view model to resume, and those
 * subscriptions are dropped again on pause.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution

import simplex.laguna.application.mixin.launchTask
import simplex.laguna.application.mixin.runTask
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.ExecutionSearchCondition
import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.components.addListHeaderLabelCenter
import jp.ne.alravel.varadero.view.components.addListHeaderLabelLeft
import jp.ne.alravel.varadero.view.components.addListHeaderLabelRight
import jp.ne.alravel.varadero.view.components.bindOnAttached
import jp.ne.alravel.varadero.view.components.headerConditionArea
import jp.ne.alravel.varadero.view.components.headerConditionButton
import jp.ne.alravel.varadero.view.components.lgListFixedColumn
import jp.ne.alravel.varadero.view.components.lgListFlexColumn
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.InquiryOrderExecutionSharedViewModel
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.OrderExecutionHolder
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.list
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.requestSubject
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.useCacheSubject
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useModalEventListener
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder as ViewInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.getRealDisplayDpWidth
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ListHeaderContainer
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.bindLoadingState
import simplex.laguna.ui.views.list.modelSelectionEventPublisher
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.FitSizeLayout as YogaRootLayout
import simplex.laguna.ui.containers.yogaNode
import jp.ne.alravel.varadero.view.components.loadingVisibility
import jp.ne.alravel.varadero.view.components.loadingState

class InquiryExecutionFragment : BaseFragment(), OrderInterceptionHolder {

    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Assigned only in onCreate and only when a parent OrderExecutionHolder is found; if none is
     * found it stays uninitialized and any read throws UninitializedPropertyAccessException.
     */
    lateinit var sharedViewModel: InquiryOrderExecutionSharedViewModel

    /**
     * ID returned by useModalEventListener; headerConditionButton receives it so the config
     * modal's events reach the listener registered in onCreate.
     */
    private lateinit var executionConfigModalId: String

    /**
     * Passed to update, onResume, loadNextPage and the swipe-refresh call on the view model; the
     * first load in onCreate calls refresh() without it.
     */
    val screenId: ScreenId = ScreenId.T122

    /**
     * Created through the Kodein newInstance delegate, with this fragment's kodein handed to the
     * view model's constructor.
     */
    val vm: InquiryExecutionViewModel by newInstance { InquiryExecutionViewModel(kodein) }

    /**
     * Children are added top to bottom in call order: condition area, header, list, then the
     * loading view as the last child of the root.
     */
    override fun createView(ui: UiContext<out Fragment>): View {
        val rootLayout = YogaRootLayout(ViewInternals.getContext(ui))
        rootLayout.yogaNode.flattenAllowed = true
        rootLayout.mergeStyle(ViewStyle.fragmentContainer)
        rootLayout.mergeStyleWith {
            setBackgroundColorAttr(R.attr.lg_color_background)
        }
        rootLayout.layoutCondition()
        rootLayout.layoutHeader()
        rootLayout.layoutList()

        val loadingView = LoadingView(ViewInternals.getContext(rootLayout), LoadingViewUI())
        loadingView.yogaNode.flattenAllowed = true
        loadingView.mergeStyle(null)
        // Ties the fragment's loading visibility to the overlay, so it shows and hides with
        // running tasks.
        loadingVisibility().connectTo(loadingView.loadingVisible)
        ViewInternals.addView(rootLayout, loadingView)
        // Adds the finished root to the UI host and returns it as this fragment's view.
        ViewInternals.addView(ui, rootLayout)
        return rootLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the view model before the subscriptions and the first load below use it.
        registerRxStateViewModel(vm)
        findParentFragmentByType<OrderExecutionHolder>()?.let {
            sharedViewModel = it.state
            // Disposed with destroyDisposables, so the cache flag keeps flowing for the whole life
            // of the fragment, not just while it is resumed.
            sharedViewModel.useCacheSubject.bindTo(vm.useCacheSubject).addTo(destroyDisposables)
        }
        // Only a PayloadEvent whose payload is an ExecutionSearchCondition triggers vm.update; any
        // other modal event is ignored. launchTask runs the suspending update.
        executionConfigModalId = useModalEventListener(this, "executionConfig") { event ->
            if (event is ProjectSemiModalFragment.ModalEvent.PayloadEvent && event.payload is ExecutionSearchCondition) {
                launchTask {
                    vm.update(screenId, event.payload)
                }
            }
        }
        // Starts the first load as soon as the fragment is created, before any view exists.
        vm.refresh()
    }

    override fun onLoadState(state: Bundle?) {
        super.onLoadState(state)
        // Hands the lifecycle and fragment-bound ID mixins to the order interception and
        // screen-tracking helpers.
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
        useTrackScreenView(this, kodein, getString(R.string.tracking_title_inquiry_execution))
    }

    override fun onResume() {
        super.onResume()
        // Subscribed on every resume and added to pauseDisposables, so it is disposed on pause and
        // a later resume does not add a second subscription.
        vm.list.modelSelectionEventPublisher<DarkPoolExecItem>().observeOnMain().subscribe {
            // If stock, orderNo or tradeKbn is null the tap is ignored and no navigation happens.
            val stock = it.execution.stock ?: return@subscribe
            val orderNo = it.execution.orderNo ?: return@subscribe
            val tradeType = it.execution.tradeKbn ?: return@subscribe

            // router is nullable; when it is null the tap does nothing. The three values are
            // passed as arguments to the detail route.
            router?.navigate(
                this,
                "nav/execution_detail",
                mapOf("stock" to stock, "orderNo" to orderNo, "tradeType" to tradeType)
            )
        }.addTo(pauseDisposables)
        // Binds the list while resumed; the binding is released with the other pause disposables.
        vm.list.bindOnAttached(this, pauseDisposables)
        // Runs on every resume, including the first, after the load already started in onCreate.
        launchTask {
            vm.onResume(screenId)
        }
    }

    /**
     * The button opens an InquiryExecutionConfigFragment, passing it the current request value
     * under "searchCondition". The result comes back through executionConfigModalId. The button's
     * subscription is disposed with viewDisposables.
     */
    fun ViewManager.layoutCondition() {
        headerConditionArea({
            headerConditionButton(this@InquiryExecutionFragment, vm.requestSubject, { InquiryExecutionConfigFragment() }, executionConfigModalId) {
                mapOf("searchCondition" to vm.requestSubject.optionalValue)
            }.addTo(this@InquiryExecutionFragment.viewDisposables)
        })
    }

    /**
     * Builds a header row that matches the cell layout: a fixed 116dp column with date/time over
     * price, then two flex-1 columns that split the remaining width. On a 360dp-wide row, for
     * example, the flex columns get 122dp each, ignoring any padding the style rules add.
     */
    fun ViewManager.layoutHeader() {
        val headerContainer = ListHeaderContainer(ViewInternals.getContext(this))
        headerContainer.yogaNode.flattenAllowed = true
        headerContainer.mergeStyle(ListStyle.HeaderContainer.defaultRule)
        headerContainer.mergeStyleWith {
            setBackgroundColorAttr(R.attr.lg_color_background_table_header)
            // Gives the header a thin bottom border that separates it from the list.
            val borderBuilder = BorderStyle.builder(headerContainer.context)
            borderBuilder.bottomEdge()
            borderBuilder.thinWidth()
            setBorder(borderBuilder.build())
        }

        // Fixed-width column: execution date/time and price
        val fixedColumn = YogaLayout(ViewInternals.getContext(headerContainer))
        fixedColumn.yogaNode.flattenAllowed = true
        fixedColumn.mergeStyle(combineStyleRules(ListStyle.Column.rule, lgListFixedColumn(headerContainer.context.dip(116f))))

        val dateTimeCell = YogaLayout(ViewInternals.getContext(fixedColumn))
        dateTimeCell.yogaNode.flattenAllowed = true
        dateTimeCell.mergeStyle(ListStyle.HeaderCell.rule)
        dateTimeCell.addListHeaderLabelLeft(R.string.inquiry_execution_header_execution_datetime)
        ViewInternals.addView(fixedColumn, dateTimeCell)

        val priceCell = YogaLayout(ViewInternals.getContext(fixedColumn))
        priceCell.yogaNode.flattenAllowed = true
        priceCell.mergeStyle(ListStyle.HeaderCell.rule)
        priceCell.addListHeaderLabelRight(R.string.inquiry_execution_header_execution_price)
        ViewInternals.addView(fixedColumn, priceCell)
        ViewInternals.addView(headerContainer, fixedColumn)

        val amountColumn = ColumnView(ViewInternals.getContext(headerContainer))
        amountColumn.yogaNode.flattenAllowed = true
        amountColumn.mergeStyle(combineStyleRules(ListStyle.Column.rule, lgListFlexColumn(1f)))

        // The empty upper cell keeps this column two rows tall, so the amount label lines up with
        // the price label in the fixed column.
        val amountBlankCell = YogaLayout(ViewInternals.getContext(amountColumn))
        amountBlankCell.yogaNode.flattenAllowed = true
        amountBlankCell.mergeStyle(ListStyle.HeaderCell.rule)
        amountBlankCell.addListHeaderLabelCenter("")
        ViewInternals.addView(amountColumn, amountBlankCell)

        val amountCell = YogaLayout(ViewInternals.getContext(amountColumn))
        amountCell.yogaNode.flattenAllowed = true
        amountCell.mergeStyle(ListStyle.HeaderCell.rule)
        amountCell.addListHeaderLabelRight(R.string.inquiry_execution_header_execution_amount)
        ViewInternals.addView(amountColumn, amountCell)
        ViewInternals.addView(headerContainer, amountColumn)

        val settleColumn = ColumnView(ViewInternals.getContext(headerContainer))
        settleColumn.yogaNode.flattenAllowed = true
        settleColumn.mergeStyle(combineStyleRules(ListStyle.Column.rule, lgListFlexColumn(1f)))

        // Same two-row shape as the amount column, so the settle amount label sits on the price
        // row.
        val settleBlankCell = YogaLayout(ViewInternals.getContext(settleColumn))
        settleBlankCell.yogaNode.flattenAllowed = true
        settleBlankCell.mergeStyle(ListStyle.HeaderCell.rule)
        settleBlankCell.addListHeaderLabelCenter("")
        ViewInternals.addView(settleColumn, settleBlankCell)

        val settleCell = YogaLayout(ViewInternals.getContext(settleColumn))
        settleCell.yogaNode.flattenAllowed = true
        settleCell.mergeStyle(ListStyle.HeaderCell.rule)
        settleCell.addListHeaderLabelRight(R.string.inquiry_execution_header_settle_amount)
        ViewInternals.addView(settleColumn, settleCell)
        ViewInternals.addView(headerContainer, settleColumn)

        ViewInternals.addView(this, headerContainer)
    }

    fun ViewManager.layoutList() {
        // Holds the theme attributes for the refresh spinner; each one becomes one color in the
        // scheme.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewInternals.getContext(this))
        swipeRefreshLayout.yogaNode.flattenAllowed = true
        swipeRefreshLayout.mergeStyle(null)
        // Hides the yoga nodes of any children the SwipeRefreshLayout holds when created, so they
        // take no space in the flex layout.
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.visible = false
        }
        // Resolve the refresh indicator colors from theme attributes
        val swipeContext = swipeRefreshLayout.context
        // Builds one resolved color per attribute, in the same order, and spreads the array into
        // the vararg setter.
        val colors = IntArray(colorAttrs.size) { swipeContext.getColorFromTheme(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flexGrow()
        swipeRefreshLayout.flexGrow()

        // Every cell gets a fixed height of 88dp.
        val adapter = InquiryExecutionAdapter(
            vm.list,
            swipeRefreshLayout.context,
            swipeRefreshLayout.context.dip(88),
            this@InquiryExecutionFragment
        )
        val listView = BindingRecyclerView<DarkPoolExecItem>(ViewInternals.getContext(swipeRefreshLayout))
        listView.yogaNode.flattenAllowed = true
        listView.mergeStyle(null)
        listView.adapter = adapter
        // A zero base height together with flexGrow makes the list fill the space left below the
        // header instead of sizing to its content.
        listView.yogaNode.setHeight(0f)
        listView.mergeStyleWith {
            setBackgroundColor(listView.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background))
        }
        // Ties the list's bindings to this fragment's lifecycle.
        listView.bindLifecycle(this@InquiryExecutionFragment)
        listView.flexGrow()
        // Gives the list a stable view ID from the "listView" key.
        listView.id = getLgViewId("listView")
        val borderWidth = listView.context.dimen(R.dimen.lg_border_width_thin)
        val borderColor = listView.context.getColorFromTheme(R.attr.lg_color_border)
        val rowHeight = VNViewStyle.rowHeight
        // Draws dividers with the thin border width and the theme border color, using
        // VNViewStyle.rowHeight converted to pixels.
        listView.addDivider(borderWidth, borderColor, listView.context.dip(rowHeight))
        // When the list reaches its end, the adapter loads the next page. showLoading = false
        // keeps the full-screen overlay hidden during paging.
        listView.bindingListAdapter.bindTailRefresh { coroutineScope ->
            runTask(coroutineScope, showLoading = false) {
                vm.loadNextPage(screenId)
            }
        }
        // Text shown by the adapter when the list has no items.
        listView.bindingListAdapter.setEmptyMessage(listView.context.getString(R.string.M6207))
        // Connects the adapter to the same loading state that drives the overlay.
        listView.bindingListAdapter.bindLoadingState(loadingState())
        ViewInternals.addView(swipeRefreshLayout, listView)

        // Pull-to-refresh reloads with screenId and also skips the overlay, since the spinner
        // already shows progress.
        swipeRefreshLayout.onRefreshWithTask {
            runTask(this, showLoading = false) {
                vm.refresh(screenId)
            }
        }
        ViewInternals.addView(this, swipeRefreshLayout)
    }

    /**
     * Adapter that binds vm.list and creates the same kind of cell for every row.
     */
    private class InquiryExecutionAdapter(
        viewModel: BindingListViewModel<DarkPoolExecItem>,
        context: Context,
        cellHeight: Int?,
        private val fragment: InquiryExecutionFragment
    ) :
        BindingListAdapter<DarkPoolExecItem, BindingListViewModel<DarkPoolExecItem>>(
            viewModel,
            context,
            cellHeight = cellHeight
        ) {
        /**
         * Ignores viewType and always builds an InquiryExecutionCell sized by the real display
         * width in dp, which the fragment reads each time a cell is created.
         */
        override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> = InquiryExecutionCell(context, fragment.getRealDisplayDpWidth())
    }
}
