/*
 * Builds an order inquiry screen: a search-condition button, a fixed header row, a pull-to-refresh
 * list with paging, and a loading overlay, all fed by InquiryOrderViewModel. onCreate binds the
 * parent holder's shared subjects into the view model, triggers the first load and registers two
 * modal callbacks whose ids are later handed to the modals it opens. Tapping a row validates the
 * order, then opens an action modal whose result comes back through orderSelectModalId and leads
 * to detail navigation, cancel confirmation or order correction. The config modal's result comes
 * back through orderConfigModalId and updates the search condition. Because layoutCondition reads
 * orderConfigModalId, that id has to be assigned in onCreate before the view is built.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import simplex.laguna.application.mixin.launchWithScope
import simplex.laguna.application.mixin.withScope
import simplex.laguna.application.mixin.runWithScope
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.view.components.bindShortcutEvents
import jp.ne.alravel.varadero.view.components.headerConditionButton
import jp.ne.alravel.varadero.view.components.includeHeaderConditionArea
import jp.ne.alravel.varadero.view.components.lgListFlexColumn
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.setLeftAlignedText
import jp.ne.alravel.varadero.view.components.setRightAlignedText
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.InquiryOrderExecutionSharedViewModel
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.InquiryOrderHolder
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.list
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.requestSubject
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.useCacheSubject
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.cellOwner
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.extensions.setHorizontalPadding
import simplex.laguna.ui.containers.FitSizeLayout as FlexLayout
import simplex.laguna.ui.layout.TextLabel
import simplex.laguna.ui.containers.yogaNode as flexNode
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.RowLayout
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.modelSelectionEventPublisher

class InquiryOrderFragment : BaseFragment(), OrderInterceptionHolder {
    /**
     * The view model is created through Kodein's newInstance delegate, and every list, subject and
     * request in this fragment goes through it.
     */
    val vm by newInstance { InquiryOrderViewModel(kodein) }

    /**
     * This class never assigns it; the CORRECT_ORDER branch of the order-select callback reads it,
     * so it has to be set before that callback runs.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Lazy, so vm.validator is only read the first time a row is tapped.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }

    /**
     * Assigned only when a parent InquiryOrderHolder is found in onCreate; if there is none it
     * stays uninitialized, and this class reads it only inside that lookup block.
     */
    lateinit var sharedViewModel: InquiryOrderExecutionSharedViewModel
    /**
     * Callback ids returned by registerModalFragmentAction; passing one to a modal routes that
     * modal's result back to the matching handler in onCreate.
     */
    lateinit var orderSelectModalId: String
    lateinit var orderConfigModalId: String

    /**
     * Stacks the condition area, the header row and the list in order, then adds the loading
     * overlay after them so its visibility follows the fragment's loading state.
     */
    override fun createView(ui: UiHost<Fragment>): View {
        val rule = ViewStyle.fill
        val container = FlexLayout(UiInternals.getContext(ui))
        flexNode(container).flattenAllowed = true
        container.applyStyleRule(rule)
        container.applyStyle { backgroundColorAttr(R.attr.lg_color_background) }
        container.layoutCondition()
        container.layoutHeader()
        container.layoutList()
        val loadingView = LoadingView(UiInternals.getContext(container), LoadingViewUI())
        flexNode(loadingView).flattenAllowed = true
        loadingView.applyStyleRule(null)
        // bindLoading() returns a binder that is applied to the overlay's loadingVisible property.
        bindLoading()(loadingView.loadingVisible)
        UiInternals.addView(container, loadingView)
        UiInternals.addView(ui, container)
        return container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerRxStateViewModel(vm)

        // With no InquiryOrderHolder parent, nothing is bound and the view model keeps its own
        // subject values.
        findParentFragmentByType<InquiryOrderHolder>()?.also {
            sharedViewModel = it.sharedViewModel
            // Both bindings live until the fragment is destroyed, so later shared cache and stock
            // changes keep reaching vm.
            sharedViewModel.useCacheSubject.bindTo(vm.useCacheSubject).addTo(destroyDisposables)
            sharedViewModel.stockSubject.bindTo(vm.stockSubject).addTo(destroyDisposables)
        }

        // Runs after the shared subjects are bound, so the first load happens after the view model
        // is wired to the holder's cache and stock subjects.
        vm.reload()

        // If the payload is not an OrderActionSelection, or the element's orderNo, stock or
        // tradeKbn is null, the whole selection is ignored, including the cancel and correct
        // actions that do not use all three values.
        orderSelectModalId = registerModalFragmentAction("orderSelect") { payload ->
            val selection = payload as? OrderActionSelection ?: return@registerModalFragmentAction
            val orderNo = selection.element?.orderNo ?: return@registerModalFragmentAction
            val stock = selection.element.stock ?: return@registerModalFragmentAction
            val tradeType = selection.element.tradeKbn ?: return@registerModalFragmentAction

            when (selection.actionType) {
                // Passes the three values read above to the order detail route as named arguments.
                OrderActionSelectActionType.ORDER_DETAIL -> {
                    router?.navigate(
                            this,
                            "nav/order_detail",
                            mapOf(
                                    "orderNo" to orderNo,
                                    "stock" to stock,
                                    "tradeType" to tradeType
                            )
                    )
                }
                // Runs as a coroutine because confirmCancelOrderAsync is awaited, and the
                // confirmation modal opens only once its parameter is ready.
                OrderActionSelectActionType.CANCEL_ORDER -> launchWithScope {
                    val elem = selection.element
                    val pStock = elem.stock ?: return@launchWithScope
                    val param = vm.confirmCancelOrderAsync(this, pStock, elem).await()
                    router?.showModal("modal/cancel_order_confirm", param)
                }
                // Hands the element and its stock to the interception mixin, which starts the
                // correction flow.
                OrderActionSelectActionType.CORRECT_ORDER -> withScope {
                    val elem = selection.element
                    val pStock = elem.stock ?: return@withScope
                    orderInterceptionMixin.startOrderCorrect(elem, pStock)
                }
                else -> return@registerModalFragmentAction
            }
        }

        // The safe cast makes event null for any other payload type, which falls into the else
        // branch along with non-payload modal events.
        orderConfigModalId = registerModalFragmentAction("orderConfig") { payload ->
            when (val event = payload as? ProjectSemiModalFragment.ModalEvent) {
                is ProjectSemiModalFragment.ModalEvent.PayloadEvent -> {
                    // Only an OrderSearchCondition payload updates the search; any other payload
                    // type is dropped.
                    val cond = event.payload as? OrderSearchCondition ?: return@registerModalFragmentAction
                    withScope {
                        vm.update(ScreenId.T120, cond)
                    }
                }
                else -> Unit
            }
        }
    }


    /**
     * Attaches the order-interception and screen-tracking mixins when the saved state is loaded,
     * using the fragment's lifecycle and bound-id mixins.
     */
    override fun onLoadState(savedState: Bundle?) {
        super.onLoadState(savedState)

        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_order))
    }

    override fun onResume() {
        super.onResume()

        // Subscribed in onResume and added to pauseDisposables, so each resume creates a single
        // live subscription and taps are ignored while the fragment is paused.
        vm.list.modelSelectionEventPublisher<InquiryOrderItem>()
            .subscribe {
                val order = it.order
                // An invalid order sends the current validation error to the activity and opens no
                // modal.
                if (!vm.validateOrder(order)) {
                    validationErrorHandler.dispatchCurrent(activity)
                    return@subscribe
                }

                // The callback id is passed under "modalEventAware:callbackId" so the action
                // chosen in this modal reaches the orderSelect handler registered in onCreate.
                router?.showModal(
                        "modal/order_action_select",
                        mapOf("order" to it.order, "modalEventAware:callbackId" to orderSelectModalId),
                        ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }.addTo(pauseDisposables)

        // Shortcut bindings use the same pause-scoped disposables as the selection subscription,
        // so they are dropped on pause and created again on resume.
        bindShortcutEvents(vm.list, this, pauseDisposables)

        withScope {
            vm.onResume(ScreenId.T120)
        }
    }

    /**
     * The button opens InquiryOrderConfigFragment and returns its result through
     * orderConfigModalId; the subscription it returns is released when the view is destroyed.
     */
    fun ViewManager.layoutCondition() {
        includeHeaderConditionArea {
            headerConditionButton(
                    this@InquiryOrderFragment,
                    vm.requestSubject,
                    ::InquiryOrderConfigFragment,
                    orderConfigModalId
            ) {
                // Sends the current value of requestSubject, which may be empty, as the config
                // modal's initial search condition.
                mapOf("searchCondition" to vm.requestSubject.optionalValue)
            }.addTo(destroyViewDisposables)
        }
    }

    /**
     * Lays out four equal-weight columns of two stacked labels each; the first column is left
     * aligned and the other three are right aligned.
     */
    fun ViewManager.layoutHeader() {
        val headerRule = ListStyle.HeaderContainer.rule
        val header = RowLayout(UiInternals.getContext(this))
        flexNode(header).flattenAllowed = true
        header.applyStyleRule(headerRule)
        header.applyStyle { backgroundColorAttr(R.attr.lg_color_background_table_header) }
        header.setHorizontalPadding()
        // First column: order date above the execution condition.
        header.lgListFlexColumn(1f) {
            val orderDateRule = ListStyle.HeaderCell.rule
            val orderDateLabel = TextLabel(UiInternals.getContext(this))
            flexNode(orderDateLabel).flattenAllowed = true
            orderDateLabel.applyStyleRule(orderDateRule)
            orderDateLabel.setLeftAlignedText(R.string.inquiry_order_header_order_date)
            UiInternals.addView(this, orderDateLabel)

            val execConditionRule = ListStyle.HeaderCell.rule
            val execConditionLabel = TextLabel(UiInternals.getContext(this))
            flexNode(execConditionLabel).flattenAllowed = true
            execConditionLabel.applyStyleRule(execConditionRule)
            execConditionLabel.setLeftAlignedText(R.string.inquiry_order_header_exec_condition)
            UiInternals.addView(this, execConditionLabel)
        }
        // Second column: order price above close-order reservation.
        header.lgListFlexColumn(1f) {
            val orderPriceRule = ListStyle.HeaderCell.rule
            val orderPriceLabel = TextLabel(UiInternals.getContext(this))
            flexNode(orderPriceLabel).flattenAllowed = true
            orderPriceLabel.applyStyleRule(orderPriceRule)
            orderPriceLabel.setRightAlignedText(R.string.inquiry_order_header_order_price)
            UiInternals.addView(this, orderPriceLabel)

            val closeOrderReservationRule = ListStyle.HeaderCell.rule
            val closeOrderReservationLabel = TextLabel(UiInternals.getContext(this))
            flexNode(closeOrderReservationLabel).flattenAllowed = true
            closeOrderReservationLabel.applyStyleRule(closeOrderReservationRule)
            closeOrderReservationLabel.setRightAlignedText(R.string.inquiry_order_header_close_order_reservation)
            UiInternals.addView(this, closeOrderReservationLabel)
        }
        // Third column: order quantity above executed quantity.
        header.lgListFlexColumn(1f) {
            val orderQuantityRule = ListStyle.HeaderCell.rule
            val orderQuantityLabel = TextLabel(UiInternals.getContext(this))
            flexNode(orderQuantityLabel).flattenAllowed = true
            orderQuantityLabel.applyStyleRule(orderQuantityRule)
            orderQuantityLabel.setRightAlignedText(R.string.inquiry_order_header_order_quantity)
            UiInternals.addView(this, orderQuantityLabel)

            val execQuantityRule = ListStyle.HeaderCell.rule
            val execQuantityLabel = TextLabel(UiInternals.getContext(this))
            flexNode(execQuantityLabel).flattenAllowed = true
            execQuantityLabel.applyStyleRule(execQuantityRule)
            execQuantityLabel.setRightAlignedText(R.string.inquiry_order_header_exec_quantity)
            UiInternals.addView(this, execQuantityLabel)
        }
        // Fourth column: order status above expiry.
        header.lgListFlexColumn(1f) {
            val orderStatusRule = ListStyle.HeaderCell.rule
            val orderStatusLabel = TextLabel(UiInternals.getContext(this))
            flexNode(orderStatusLabel).flattenAllowed = true
            orderStatusLabel.applyStyleRule(orderStatusRule)
            orderStatusLabel.setRightAlignedText(R.string.inquiry_order_header_order_status)
            UiInternals.addView(this, orderStatusLabel)

            val expiredRule = ListStyle.HeaderCell.rule
            val expiredLabel = TextLabel(UiInternals.getContext(this))
            flexNode(expiredLabel).flattenAllowed = true
            expiredLabel.applyStyleRule(expiredRule)
            expiredLabel.setRightAlignedText(R.string.inquiry_order_header_expired)
            UiInternals.addView(this, expiredLabel)
        }
        UiInternals.addView(this, header)
    }

    /**
     * Wraps the list in a SwipeRefreshLayout that grows to fill the space left under the header; a
     * pull reloads, and reaching the tail loads the next page.
     */
    fun ViewManager.layoutList() {
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(UiInternals.getContext(this))
        flexNode(swipeRefreshLayout).flattenAllowed = true
        swipeRefreshLayout.applyStyleRule(null)
        // the refresh indicator children are kept out of the flex layout
        for (child in swipeRefreshLayout.childViews()) {
            flexNode(child).visible = false
        }
        val context = swipeRefreshLayout.context
        // One color per attribute, so the single default-color attribute here gives a one-color
        // refresh indicator.
        val colors = IntArray(colorAttrs.size) { context.colorFromAttr(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flexGrow()
        swipeRefreshLayout.flexGrow()
        // Refresh runs with showLoading set to false and calls vm.refresh for this screen id.
        swipeRefreshLayout.onRefresh {
            runWithScope(this, showLoading = false) {
                vm.refresh(ScreenId.T120)
            }
        }

        // The adapter reads rows from vm.list, sets every cell to a fixed 90dp height and builds
        // an InquiryOrderCell for every view type.
        val adapter = object : BindingListAdapter<InquiryOrderItem, BindingListViewModel<InquiryOrderItem>>(
                vm.list,
                swipeRefreshLayout.context,
                cellHeight = swipeRefreshLayout.context.dip(90)
        ) {
            override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
                return InquiryOrderCell(context, this@InquiryOrderFragment.cellOwner())
            }
        }

        val listView = BindingListView<InquiryOrderItem>(UiInternals.getContext(swipeRefreshLayout))
        flexNode(listView).flattenAllowed = true
        listView.applyStyleRule(null)
        listView.adapter = adapter
        // A zero height together with flexGrow sizes the list from the space left in the swipe
        // layout rather than from its content.
        flexNode(listView).setHeight(0f)
        listView.applyStyle { backgroundColor(listView.context.colorFromAttr(LagunaR.attr.lg_color_background)) }
        // The list's subscriptions are released along with the fragment's view.
        listView.disposeWith(destroyViewDisposables)
        listView.flexGrow()
        listView.id = getLgViewId("listView")

        val dividerThickness = listView.context.dimen(R.dimen.lg_border_width_thin)
        val dividerColor = listView.context.colorFromAttr(R.attr.lg_color_border)
        val dividerMargin = VNViewStyle.margin
        // The divider uses the theme's thin border width and border color, inset by
        // VNViewStyle.margin converted to pixels.
        listView.addDivider(dividerThickness, dividerColor, listView.context.dip(dividerMargin))

        // When the adapter reaches the tail, the next page loads without the full-screen loading
        // overlay.
        listView.bindingListAdapter.setTailRefresh {
            runWithScope(it, showLoading = false) {
                vm.loadNextPage(ScreenId.T120)
            }
        }

        // This text is shown when vm.list has no rows.
        listView.bindingListAdapter.setEmptyMessage(listView.context.getString(R.string.M6207))

        // The adapter follows the fragment's loading status, and the list is added to the swipe
        // layout before the swipe layout is added to the container.
        listView.bindingListAdapter.bindLoadingStatus(loadingStatus())
        UiInternals.addView(swipeRefreshLayout, listView)
        UiInternals.addView(this, swipeRefreshLayout)
    }
}
