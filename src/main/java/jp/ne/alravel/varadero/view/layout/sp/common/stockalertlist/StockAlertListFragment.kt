/*
 * Shows the user's stock price alerts as a pull-to-refresh list, with a last-updated strip, a
 * column header and a loading overlay, and lets toolbar buttons add or delete alerts through
 * pop-over menus. Data comes from StockAlertListViewModel: vm.listVm feeds the recycler view,
 * vm.totalCount drives the delete button and vm.lastFetchTimeSubject feeds the updated time.
 * onCreate registers the dialog and modal listeners first, because the confirm dialogs and the
 * stock search modal are opened with the ids those registrations return. Confirmed dialogs call
 * delete methods on the view model, and a stock picked in search opens the add-alert modal. Each
 * resume subscribes to row taps until pause and fetches again after a short delay.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist

import android.os.Bundle
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.yoga.YogaJustify

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R

import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.listenDialog
import jp.ne.alravel.varadero.view.mixin.listenModal
import jp.ne.alravel.varadero.view.mixin.trackScreenView
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle

import kotlinx.coroutines.delay

import org.kodein.di.newInstance

import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.autoFitText
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.extensions.flexShrink
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.containers.YogaLayout as YogaFlexLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode as layoutNode

class StockAlertListFragment : BaseFragment(), ToolbarHost {

    /**
     * Built through Kodein's newInstance with the given factory; the list adapter, toolbar state,
     * validation and every delete or fetch go through this one view model.
     */
    val vm: StockAlertListViewModel by newInstance { StockAlertListViewModel() }
    /**
     * Lazy, so the handler is built only when the first failed count check needs it; it reports
     * errors from the view model's validator.
     */
    val validationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }

    /**
     * These three ids are set in onCreate from the listener registrations; reading one before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var deleteAchievedAlertConfirmDialogId: String
    private lateinit var deleteAllAlertConfirmDialogId: String
    private lateinit var simpleStockSearchModalId: String

    /**
     * Built anew on each tap of the create button: a 220 dip wide menu whose rows map each key to
     * the action it runs, either a stock search or the index add modal.
     */
    private fun createAddAlertPopOver(): NavigationBarButtonPopOver<StockAlertPopOverRowKey> = NavigationBarButtonPopOver(
        requireContext(), requireActivity().dip(220), true,
        listOf(
            StockAlertPopOverRowKey.ADD_STOCK to { openSimpleStockSearch() },
            StockAlertPopOverRowKey.ADD_N225 to { openAddAlertModal() }
        )
    )

    /**
     * Same menu type, 270 dip wide, with three delete actions; the two bulk deletes only ask for
     * confirmation here, and the delete runs later from the dialog listener.
     */
    private fun createDeleteAlertPopOver(): NavigationBarButtonPopOver<StockAlertPopOverRowKey> = NavigationBarButtonPopOver(
        requireContext(), requireActivity().dip(270), false,
        listOf(
            StockAlertPopOverRowKey.DELETE_SELECTED to { openSelectAlertModal() },
            StockAlertPopOverRowKey.DELETE_ACHIEVED to { showDeleteAchievedAlertConfirm() },
            StockAlertPopOverRowKey.DELETE_ALL to { showDeleteAllAlertConfirm() }
        )
    )

    /**
     * Runs inside launchApi; the toast is shown only after the view model call returns, and it is
     * skipped if the fragment has lost its activity by then.
     */
    private fun deleteAchievedAlerts() {
        launchApi {
            vm.deleteAllAchievedStockAlert()
            activity?.let {
                showProjectToast(it, formatMessage(R.string.M9054))
            }
        }
    }

    /**
     * Same path as the achieved-alert delete, and it shows the same M9054 message on success.
     */
    private fun deleteAllStockAlerts() {
        launchApi {
            vm.deleteAllStockAlert()
            activity?.let {
                showProjectToast(it, formatMessage(R.string.M9054))
            }
        }
    }

    private fun openAddAlertModal() {
        // The add-alert modal is opened for the Nikkei 225 (the index the app keys as A101F on
        // exchange 91) instead of a searched stock.
        val index = MarketIndex.findOne("A101F", "91")
        router?.showModal(
            routePath = "modal/stock_alert_add",
            params = mapOf(
                "symbol" to index
            )
        )
    }

    /**
     * Passes a snapshot of the alerts currently loaded in the list, unwrapped from their list
     * items, so the select modal sees only what has already been fetched.
     */
    private fun openSelectAlertModal() {
        val list = vm.listVm.items.map {
            it.item
        }
        router?.showModal(
            routePath = "modal/stock_alert_select",
            params = mapOf(
                "list" to list
            )
        )
    }

    private fun showDeleteAchievedAlertConfirm() {
        // The dialog id links the OK answer back to the listener set in onCreate, which calls
        // deleteAchievedAlerts.
        router?.showAlert(
            dialogId = deleteAchievedAlertConfirmDialogId,
            message = formatMessage(R.string.M9052),
            cancelButtonTitle = getString(R.string.stock_alert_list_alert_dialog_cancel_button_title)
        )
    }

    private fun showDeleteAllAlertConfirm() {
        // Same as the achieved-alert confirm, but its id routes an OK to deleteAllStockAlerts.
        router?.showAlert(
            dialogId = deleteAllAlertConfirmDialogId,
            message = formatMessage(R.string.M9053),
            cancelButtonTitle = getString(R.string.stock_alert_list_alert_dialog_cancel_button_title)
        )
    }

    private fun openSimpleStockSearch() {
        // The callbackId parameter carries the id from listenModal, so the stock picked in the
        // search modal comes back to the handler registered in onCreate.
        router?.showModal(
            routePath = "modal/simple_stock_search",
            params = mapOf(
                "modalEventAware:callbackId" to simpleStockSearchModalId
            ),
            style = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Children are added in order: updated-time strip, header row, refreshable list, loading
     * overlay. Since the overlay is the last child, Android draws it above its siblings.
     */
    override fun createView(ui: UiHost<Fragment>): YogaFlexLayout {
        val rootRule = ViewStyle.fragmentContainer
        val root = YogaFlexLayout(ViewBuilder.getContext(ui))
        root.layoutNode().flattenAllowed = true
        root.applyStyle(rootRule)
        root.flex()
        root.applyInsets()

        val updatedContainer = YogaLayout(ViewBuilder.getContext(root))
        updatedContainer.layoutNode().flattenAllowed = true
        updatedContainer.applyStyle(null)
        // The strip shows the time published by vm.lastFetchTimeSubject, so it changes after each
        // fetch that emits a new time.
        updatedContainer.updatedDatetime(vm.lastFetchTimeSubject) {
            applyEdgeInsets()
        }
        ViewBuilder.addView(root, updatedContainer)

        root.layoutHeader()
        root.layoutList()

        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.layoutNode().flattenAllowed = true
        loadingView.applyStyle(null)
        // The overlay shows or hides as the fragment's loading state emits.
        loadingVisibility().bindTo(loadingView.loadingVisible)
        ViewBuilder.addView(root, loadingView)

        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Adds a 58 dip header row of three columns: a 128 dip symbol column, a price column that
     * grows into the leftover width, and a 96 dip trigger column. On a 360 dip wide row that
     * leaves 360 − 128 − 96 = 136 dip for prices, less the row's edge insets.
     */
    fun ViewManager.layoutHeader() {
        val containerRule = ListStyle.HeaderContainer.style
        val container = RowContainer(ViewBuilder.getContext(this))
        container.layoutNode().flattenAllowed = true
        container.applyStyle(containerRule)
        container.style {
            backgroundColorAttr(R.attr.lg_color_background_table_header)
            height(container.context.dip(58))
        }
        container.applyEdgeInsets()

        // Fixed-width column for the symbol
        val symbolColumnWidth = container.context.dip(128)
        val symbolWidthRule = styleRule { width(symbolColumnWidth) }
        val symbolColumnRule = mergeStyles(ListStyle.Column.style, symbolWidthRule)
        val symbolColumn = YogaLayout(ViewBuilder.getContext(container))
        symbolColumn.layoutNode().flattenAllowed = true
        symbolColumn.applyStyle(symbolColumnRule)
        val symbolCellRule = ListStyle.HeaderCell.style
        val symbolCell = YogaLayout(ViewBuilder.getContext(symbolColumn))
        symbolCell.layoutNode().flattenAllowed = true
        symbolCell.applyStyle(symbolCellRule)
        symbolCell.style {
            justifyContent(YogaJustify.CENTER)
            // The header's own padding plus this one puts the label 40 dip in, over the rows'
            // names (past their 40 dip icon box); as a width it left the label no room.
            paddingLeft(symbolCell.context.dip(40 - VNViewStyle.horizontalPadding))
        }
        symbolCell.flexShrink()
        symbolCell.headerLabel(getString(R.string.stock_alert_list_header_symbol))
        ViewBuilder.addView(symbolColumn, symbolCell)
        ViewBuilder.addView(container, symbolColumn)

        // Flexible column for last price and change ratio
        val priceFlexRule = styleRule { flexGrow(1.0f) }
        val priceColumnRule = mergeStyles(ListStyle.Column.style, priceFlexRule)
        val priceColumn = ColumnView(ViewBuilder.getContext(container))
        priceColumn.layoutNode().flattenAllowed = true
        priceColumn.applyStyle(priceColumnRule)
        val priceCellRule = ListStyle.HeaderCell.style
        val priceCell = YogaLayout(ViewBuilder.getContext(priceColumn))
        priceCell.layoutNode().flattenAllowed = true
        priceCell.applyStyle(priceCellRule)
        priceCell.style {
            // The end padding keeps the two price labels 32 dip clear of the trigger column that
            // follows.
            paddingEnd(priceCell.context.dip(32))
        }
        priceCell.flexShrink()

        val lastPriceText = getString(R.string.stock_alert_list_header_last_price)
        val lastPriceHeaderRule = ListStyle.HeaderLabel.style
        val lastPriceRule = mergeStyles(LabelStyle.singleLine, LabelStyle.alignCenter, lastPriceHeaderRule)
        val lastPriceLabel = AppCompatTextView(ViewBuilder.getContext(priceCell))
        lastPriceLabel.layoutNode().flattenAllowed = true
        lastPriceLabel.applyStyle(lastPriceRule)
        // Scroll bars are turned off on both labels, so a header too long for its cell shows no
        // scroll indicator.
        lastPriceLabel.isHorizontalScrollBarEnabled = false
        lastPriceLabel.isVerticalScrollBarEnabled = false
        lastPriceLabel.text = lastPriceText
        lastPriceLabel.autoFitText(true)
        ViewBuilder.addView(priceCell, lastPriceLabel)

        val changeRatioText = getString(R.string.stock_alert_list_header_change_ratio)
        val changeRatioHeaderRule = ListStyle.HeaderLabel.style
        val changeRatioRule = mergeStyles(LabelStyle.singleLine, LabelStyle.alignCenter, changeRatioHeaderRule)
        val changeRatioLabel = AppCompatTextView(ViewBuilder.getContext(priceCell))
        changeRatioLabel.layoutNode().flattenAllowed = true
        changeRatioLabel.applyStyle(changeRatioRule)
        changeRatioLabel.isHorizontalScrollBarEnabled = false
        changeRatioLabel.isVerticalScrollBarEnabled = false
        changeRatioLabel.text = changeRatioText
        changeRatioLabel.autoFitText(true)
        ViewBuilder.addView(priceCell, changeRatioLabel)
        ViewBuilder.addView(priceColumn, priceCell)
        ViewBuilder.addView(container, priceColumn)

        // Fixed-width column for the trigger
        val triggerColumnWidth = container.context.dip(96)
        val triggerWidthRule = styleRule { width(triggerColumnWidth) }
        val triggerColumnRule = mergeStyles(ListStyle.Column.style, triggerWidthRule)
        val triggerColumn = YogaLayout(ViewBuilder.getContext(container))
        triggerColumn.layoutNode().flattenAllowed = true
        triggerColumn.applyStyle(triggerColumnRule)
        val triggerCellRule = ListStyle.HeaderCell.style
        val triggerCell = YogaLayout(ViewBuilder.getContext(triggerColumn))
        triggerCell.layoutNode().flattenAllowed = true
        triggerCell.applyStyle(triggerCellRule)
        triggerCell.style {
            justifyContent(YogaJustify.CENTER)
        }
        triggerCell.flexShrink()
        triggerCell.headerTitle(getString(R.string.stock_alert_list_header_trigger))
        ViewBuilder.addView(triggerColumn, triggerCell)
        ViewBuilder.addView(container, triggerColumn)

        ViewBuilder.addView(this, container)
    }

    fun ViewManager.layoutList() {
        // A single theme attribute, so the spinner gets one color; each attribute is resolved
        // against the refresh layout's theme when the IntArray is built.
        val refreshColors =
            listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        refreshLayout.layoutNode().flattenAllowed = true
        refreshLayout.applyStyle(null)
        // The layout's own child views are left out of the flex layout
        for (child in refreshLayout.childViews()) {
            child.layoutNode().visible = false
        }
        val refreshContext = refreshLayout.context
        val colors = IntArray(refreshColors.size) { refreshContext.colorFromAttr(refreshColors[it]) }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.flex()

        // A pull fetches again through runApi with showLoading set to false, which differs from
        // the launchFetch path used on resume.
        refreshLayout.onRefresh {
            runApi(showLoading = false) {
                vm.fetch()
            }
        }

        val listVm = vm.listVm
        // Each row is given a fixed height of 80 dip, which the adapter uses for every cell.
        val cellHeight = refreshLayout.context.dip(80)
        val listView = BindingRecyclerView<StockAlertListItem>(ViewBuilder.getContext(refreshLayout))
        listView.layoutNode().flattenAllowed = true
        listView.applyStyle(null)
        listView.adapter = BindingListAdapter(listVm, listView.context, StockAlertListCell::class.java, cellHeight, 12, 12)
        // A zero height together with flex makes the list take the space the refresh layout has
        // left, not the height of its content.
        listView.layoutNode().setHeight(0.0f)
        listView.flex()
        listView.id = viewId("listView")
        val borderWidth = listView.context.dimen(R.dimen.lg_border_width_thin)
        val borderColor = listView.context.colorFromAttr(R.attr.lg_color_border)
        val horizontalPadding = VNViewStyle.horizontalPadding
        // Dividers use the thin border width and theme border color and are inset by the shared
        // horizontal padding, converted to dip.
        listView.addDivider(borderWidth, borderColor, listView.context.dip(horizontalPadding))
        // The M9074 message shows when the list has no items, and load errors are routed to the
        // adapter through errorEvents.
        listView.bindingListAdapter.setEmptyMessage(formatMessage(R.string.M9074))
        listView.bindingListAdapter.bindErrorEvents(errorEvents())
        ViewBuilder.addView(refreshLayout, listView)

        ViewBuilder.addView(this, refreshLayout)
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // true only while the count is above zero, so with zero alerts the delete button's state
        // gets false.
        val hasAlerts = vm.totalCount.map { it > 0 }
        toolbar.addDeleteButton(hasAlerts) { view ->
            if (view != null) {
                val deleteAlertPopOver = createDeleteAlertPopOver()
                // The pop-over's view disposables go into the fragment's disposeBag, so they are
                // disposed with the fragment's other subscriptions.
                deleteAlertPopOver.destroyViewDisposables.addTo(disposeBag)
                deleteAlertPopOver.showFromAnchor(view)
            }
        }
        toolbar.addCreateButton { view ->
            if (!vm.validateAlertCount()) {
                validationErrorHandler.dispatchCurrent(requireActivity())
                return@addCreateButton
            }

            // A null anchor view means there is nothing to show the pop-over from, so the tap does
            // nothing.
            if (view != null) {
                val addAlertPopOver = createAddAlertPopOver()
                addAlertPopOver.destroyViewDisposables.addTo(disposeBag)
                addAlertPopOver.showFromAnchor(view)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an OK answer deletes; any other action type from the dialog is ignored.
        deleteAchievedAlertConfirmDialogId =
                listenDialog("delete_archived_alert") {
                    if (it == DialogActionType.OK) {
                        deleteAchievedAlerts()
                    }
                }

        deleteAllAlertConfirmDialogId =
                listenDialog("delete_all_alert") {
                    if (it == DialogActionType.OK) {
                        deleteAllStockAlerts()
                    }
                }

        // A result that is null or not a Stock is ignored; a Stock opens the same add-alert route
        // the index path uses, with the stock as its symbol.
        simpleStockSearchModalId =
                listenModal("simple_stock_search") {
                    (it as? Stock)?.let { stock ->
                        router?.showModal(
                            routePath = "modal/stock_alert_add",
                            params = mapOf(
                                "symbol" to stock
                            )
                        )
                    }
                }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Screen tracking runs when state is loaded, with the alert-list tracking title.
        trackScreenView(kodein, getString(R.string.tracking_title_alert_list))
    }

    override fun onResume() {
        super.onResume()

        // Row taps open the detail screen only for rows that are StockAlertListItem; any other row
        // type is ignored. Subscribed on each resume and ended on pause, so a tap opens one detail.
        vm.listVm.cellEvents
            .subscribe { event ->
                val listItem = event.target as? StockAlertListItem
                if (listItem != null) {
                    router?.navigate(
                        this,
                        "nav/stock_alert_detail",
                        mapOf("stockAlert" to listItem.item)
                    )
                }
            }
            .addTo(pauseDisposables)

        // Every resume fetches again after waiting 300 ms, so returning from the add, select or
        // detail screens shows current alerts.
        launchFetch {
            delay(300L)
            vm.fetch()
        }
    }

}
