/*
 * Runs multi-step order flows for a fragment. Each start method builds a fresh
 * OrderInterceptionLogicContext, fills it from its arguments, installs an ordered list of
 * OrderInterceptionItem steps and hands both to runInternal, which runs the steps one at a time in
 * a main-scope coroutine. The order-select flow first runs a dialog as a pre-item. That dialog's
 * result, delivered through the router's callback subject, picks the main item list and then
 * completes the waiting item. The items list, pre-items list and context are written to the Bundle
 * and read back in onCreate, and onResume restarts a flow that is still pending but not running.
 */
package jp.ne.alravel.varadero.view.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CancellationException
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.extensions.toCloseOrderBuySellType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.common.orderselect.OrderSelectActionType
import jp.ne.alravel.varadero.view.mixin.order.CloseModalFragment
import jp.ne.alravel.varadero.view.mixin.order.DialogItem
import jp.ne.alravel.varadero.view.mixin.order.OpenDayMarginOrderNew
import jp.ne.alravel.varadero.view.mixin.order.OpenMarginClose
import jp.ne.alravel.varadero.view.mixin.order.OpenMarginCloseAll
import jp.ne.alravel.varadero.view.mixin.order.OpenMarginOrderNew
import jp.ne.alravel.varadero.view.mixin.order.OpenOrderBenefitCross
import jp.ne.alravel.varadero.view.mixin.order.OpenOrderBuy
import jp.ne.alravel.varadero.view.mixin.order.OpenOrderCorrect
import jp.ne.alravel.varadero.view.mixin.order.OpenOrderSelectDialog
import jp.ne.alravel.varadero.view.mixin.order.OpenOrderSell
import jp.ne.alravel.varadero.view.mixin.order.OrderInterceptionItem
import jp.ne.alravel.varadero.view.mixin.order.OrderInterceptionLogicContext
import jp.ne.alravel.varadero.view.mixin.order.RequestDayMarginOrderNewInfo
import jp.ne.alravel.varadero.view.mixin.order.RequestMarginOrderCloseInfo
import jp.ne.alravel.varadero.view.mixin.order.RequestMarginOrderNewInfo
import jp.ne.alravel.varadero.view.mixin.order.RequestOrderCorrectInfo
import jp.ne.alravel.varadero.view.mixin.order.RequestStockOrderBenefitCrossInfo
import jp.ne.alravel.varadero.view.mixin.order.RequestStockOrderBuyInfo
import jp.ne.alravel.varadero.view.mixin.order.RequestStockOrderSellInfo
import jp.ne.alravel.varadero.view.mixin.order.ValidateAndRetryDayMarginNew
import jp.ne.alravel.varadero.view.mixin.order.ValidateAndRetryMarginNew
import jp.ne.alravel.varadero.view.mixin.order.ValidateAndRetryOrderBuy
import jp.ne.alravel.varadero.view.mixin.order.ValidateBenefitCross
import kotlinx.coroutines.Job
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.mixin.BaseFragmentMixin
import simplex.laguna.ui.mixin.FitLayoutController
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.router.RouteResultSource
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.getRouter

/**
 * A fragment mixin that gets its dependencies from kodein. It keeps one flow at a time in
 * executingItems, preExecutingItems and executionContext, and every start method overwrites all
 * three.
 */
class OrderInterceptionMixin(
    fragment: Fragment,
    override val kodein: Kodein,
    override var rxLifecycleMixin: RxLifecycleMixin,
    private var fragmentBoundIdMixin: FitLayoutController,
) : BaseFragmentMixin(fragment), KodeinAware, RxLifecycleHost, FitLayoutMixin {
    /**
     * The fit layout is the controller passed to the constructor, and setFitLayout replaces it.
     */
    override fun getFitLayout(): FitLayoutController = fragmentBoundIdMixin
    override fun setFitLayout(value: FitLayoutController) { fragmentBoundIdMixin = value }
    /**
     * Resolved from kodein on first use. runInternal uses it to decide whether a failure is
     * reported as it is or wrapped.
     */
    private val globalExceptionHandler by instance<GlobalExceptionHandler>()

    /**
     * Ids of the four dialogs listed in onCreate. A router callback whose id matches one of them
     * is passed to completeDialog, which completes the DialogItem among the main items that has
     * the same id.
     */
    val preContractDoc by registerFragmentBoundId("preContractDoc")
    val englishDisclosure by registerFragmentBoundId("englishDisclosure")
    val marginTradeAgreement by registerFragmentBoundId("marginTradeAgreement")
    val sellYTDNotice by registerFragmentBoundId("sellYTDNotice")

    private val inquiryStockBalance by registerFragmentBoundId("inquiryStockBalance")

    /**
     * Passed to OpenOrderSelectDialog in startOrderSelect. A router callback with this id is
     * passed to completeOrderSelectDialog.
     */
    val orderSelect by registerFragmentBoundId("orderSelect")

    /**
     * Main steps of the current flow, run after every pre-item. It is null when no flow is
     * pending, and completeOrderSelectDialog may replace it while the run is suspended on the
     * dialog.
     */
    var executingItems: List<OrderInterceptionItem>? = null
        set(value) {
            field = value
        }

    /**
     * Steps run before executingItems. Only startOrderSelect sets this to a non-null list, and
     * completeOrderSelectDialog searches only this list.
     */
    var preExecutingItems: List<OrderInterceptionItem>? = null
        set(value) {
            field = value
        }

    /**
     * Shared by every item of the current flow. runInternal's finally block also compares it by
     * identity to tell whether a later start has replaced the flow.
     */
    var executionContext: OrderInterceptionLogicContext? = null
        set(value) {
            field = value
        }

    /**
     * Does nothing if no pending pre-item has this dialog id, for example after the flow was
     * cleared. A null result leaves the item incomplete, so a run waiting on it stays suspended.
     */
    private fun completeOrderSelectDialog(id: String, result: OrderSelectionMixin?) {
        val item =
            this.preExecutingItems?.filterIsInstance<OpenOrderSelectDialog>()
                ?.firstOrNull { it.dialogId == id }
                ?: return
        if (result != null) {
            var newExecutingItems: List<OrderInterceptionItem>? = null
            // Buy, margin-new and day-margin-new choices update the context and pick a new main
            // list. Sell, close and inquiry choices open another screen instead and leave the list
            // null. For example, MARGIN_OPEN_SELL sets the view type from
            // type.toMarginNewOrderViewType() and installs getMarginOrderItems().
            when (val type = result.orderSelectActionType) {
                OrderSelectActionType.EQUITY_BUY -> {
                    this.executionContext?.orderViewType = OrderViewType.STOCK_BUY
                    // A flow chosen in this dialog is marked as not from a keyword, whereas
                    // startOrderByViewType always passes true.
                    this.executionContext?.isFromKeyword = false
                    newExecutingItems = getStockBuyItems()
                }
                OrderSelectActionType.EQUITY_SELL -> {
                    // No main items follow this choice, so once the dialog item completes the run
                    // finds executingItems null, ends, and clears the state.
                    getRouter()?.showModal(
                        "modal/inquiry_stock_balance", mapOf(
                            "stock" to this.executionContext?.stock
                        ), ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
                OrderSelectActionType.MARGIN_OPEN_BUY, OrderSelectActionType.MARGIN_OPEN_SELL -> {
                    this.executionContext?.orderViewType = type.toMarginNewOrderViewType()
                    this.executionContext?.isFromKeyword = false
                    newExecutingItems = getMarginOrderItems()
                }
                OrderSelectActionType.DAY_MARGIN_OPEN_BUY, OrderSelectActionType.DAY_MARGIN_OPEN_SELL -> {
                    this.executionContext?.orderViewType = type.toMarginNewOrderViewType()
                    this.executionContext?.isFromKeyword = false
                    newExecutingItems = getDayMarginOrderItems()
                }
                OrderSelectActionType.MARGIN_CLOSE -> {
                    // Margin close and day-margin close open the same balance modal and differ
                    // only in the searchMarginType passed to it.
                    getRouter()?.showModal(
                        "modal/inquiry_margin_balance", mapOf(
                            "stock" to this.executionContext?.stock,
                            "searchMarginType" to SearchMarginType.GENERAL_SPECIFIC_SHORT
                        ), ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
                OrderSelectActionType.DAY_MARGIN_CLOSE -> {
                    getRouter()?.showModal(
                        "modal/inquiry_margin_balance", mapOf(
                            "stock" to this.executionContext?.stock,
                            "searchMarginType" to SearchMarginType.ONE_DAY
                        ), ModalPresentationStyle.OVER_FULL_SCREEN
                    )
                }
                OrderSelectActionType.INQUIRY_ORDER -> {
                    // useCache is always false. The stock is added only when known, since
                    // startOrderSelect accepts a null stock.
                    val detail = mutableMapOf<String, Any?>("useCache" to false)
                    this.executionContext?.stock?.let {
                        detail["stock"] = it
                    }
                    // Navigation happens only while the fragment is still referenced. Otherwise
                    // this choice has no effect apart from ending the flow.
                    fragmentRef.get()?.let { originalFragment ->
                        getRouter()?.navigate(originalFragment, "nav/orderExecution/inquiryOrder", detail)
                    }
                }
                else -> {
                }
            }
            // Assigned even when null, so a choice that opens another screen leaves no main steps
            // to run after the dialog.
            executingItems = newExecutingItems
            // Completed last: the waiting run may go on at once, and it reads executingItems next.
            item.complete(result)
        }
    }

    /**
     * Looks only at the main items. If no DialogItem has the id it returns, and a null value
     * leaves the item waiting.
     */
    private fun completeDialog(id: String, value: DialogActionType?) {
        val item =
            executingItems?.filterIsInstance<DialogItem>()?.firstOrNull { it.dialogId == id }
                ?: return
        if (value != null) {
            item.complete(value)
        }
    }

    /**
     * Each builder returns new item instances, so every completed flag starts false. The three
     * new-order flows run their steps in the same order: request info, validate, close the modal,
     * open the order screen.
     */
    private fun getDayMarginOrderItems(): List<OrderInterceptionItem> = listOf(
        RequestDayMarginOrderNewInfo(),
        ValidateAndRetryDayMarginNew(),
        CloseModalFragment(),
        OpenDayMarginOrderNew()
    )

    private fun getMarginOrderItems(): List<OrderInterceptionItem> = listOf(
        RequestMarginOrderNewInfo(),
        ValidateAndRetryMarginNew(),
        CloseModalFragment(),
        OpenMarginOrderNew()
    )

    /**
     * Same step order as the other builders, with ValidateBenefitCross as the check step.
     */
    private fun getBenefitCrossItems(): List<OrderInterceptionItem> = listOf(
        RequestStockOrderBenefitCrossInfo(),
        ValidateBenefitCross(),
        CloseModalFragment(),
        OpenOrderBenefitCross()
    )

    private fun getStockBuyItems(): List<OrderInterceptionItem> = listOf(
        RequestStockOrderBuyInfo(),
        ValidateAndRetryOrderBuy(),
        CloseModalFragment(),
        OpenOrderBuy()
    )

    /**
     * Set when a run starts and reset only by the run that still owns executionContext. onResume
     * reads it so that it does not start a second run beside an active one.
     */
    private var running = false

    /**
     * Handle of the latest run, kept so that the next start can cancel it.
     */
    private var runningJob: Job? = null

    // Runs the pending pre-items, then the main items; all state is cleared when done or failed.
    private fun runInternal(fragment: Fragment, context: OrderInterceptionLogicContext) {
        // The run starts as a coroutine and returns at once. Items run strictly in order,
        // pre-items before main items, and each waits for the previous one to return. A run still
        // suspended from an earlier start is cancelled, so only the latest flow goes on.
        runningJob?.cancel()
        runningJob = launchInMainScope(immediate = true) {
            try {
                running = true
                // A flag is set only after run returns, so a step interrupted while suspended is
                // run again in full on the next run. Items restored from the Bundle keep their
                // flags, so a resumed run skips finished steps.
                preExecutingItems.orEmpty().forEach { item ->
                    if (!item.completed) {
                        // The coroutine scope is passed in, so work an item launches in it is
                        // cancelled together with the run.
                        item.run(this, fragment, context)
                        item.completed = true
                    }
                }
                executingItems.orEmpty().forEach { item ->
                    if (!item.completed) {
                        item.run(this, fragment, context)
                        item.completed = true
                    }
                }
            } catch (error: Exception) {
                // Cancellation is not reported. Business exceptions and errors the handler deems
                // unrecoverable are passed on as they are, and recoverable errors are wrapped in
                // OrderInterceptionException before going to the API error handler with the
                // fragment.
                if (error !is CancellationException) {
                    val originalError =
                        if (error is VaraderoException.BusinessException ||
                            !globalExceptionHandler.isRecoverable(error)
                        ) {
                            error
                        } else {
                            VaraderoException.OrderInterceptionException(error)
                        }
                    APIMixin.onApiErrorHandler(originalError, fragment)
                }
            } finally {
                // State is cleared on success, failure and cancellation alike, so a finished or
                // failed flow is never resumed. A run replaced by a later start leaves the state,
                // which is the later flow's, alone.
                if (executionContext === context) {
                    running = false
                    executingItems = null
                    preExecutingItems = null
                    executionContext = null
                }
            }
        }
    }

    /**
     * The start methods share a pattern. Each returns before touching any state if the fragment is
     * gone. Each installs the new context and item lists before calling runInternal, because the
     * run's finally block checks the context by identity. This flow and startMarginCloseAllForced
     * use the same two steps and differ only in isMarginOrderCloseAll, false here and true there.
     */
    fun startMarginCloseAll() {
        val fragment = fragmentRef.get() ?: return
        val executionContext = OrderInterceptionLogicContext(null)
        executionContext.isMarginOrderCloseAll = false
        this.executionContext = executionContext
        this.preExecutingItems = null
        this.executingItems =
            listOf(
                CloseModalFragment(),
                OpenMarginCloseAll()
            )
        runInternal(fragment, executionContext)
    }

    /**
     * The view type follows buySellType: BUY gives MARGIN_NEW_BUY, and any other value gives
     * MARGIN_NEW_SELL.
     */
    fun startMarginOrder(stock: Stock, buySellType: BuySellType, fromKeyword: Boolean) {
        val fragment = fragmentRef.get() ?: return
        val executionContext = OrderInterceptionLogicContext(stock)
        this.executionContext = executionContext
        executionContext.isFromKeyword = fromKeyword
        executionContext.buySellType = buySellType
        executionContext.orderViewType = if (buySellType == BuySellType.BUY) {
            OrderViewType.MARGIN_NEW_BUY
        } else {
            OrderViewType.MARGIN_NEW_SELL
        }
        this.preExecutingItems = null
        this.executingItems = getMarginOrderItems()
        runInternal(fragment, executionContext)
    }

    /**
     * The same mapping as startMarginOrder, but to the day-margin view types and the day-margin
     * steps.
     */
    fun startDayMarginOrder(stock: Stock, buySellType: BuySellType, fromKeyword: Boolean) {
        val fragment = fragmentRef.get() ?: return
        val executionContext = OrderInterceptionLogicContext(stock)
        this.executionContext = executionContext
        executionContext.isFromKeyword = fromKeyword
        executionContext.buySellType = buySellType
        executionContext.orderViewType = if (buySellType == BuySellType.BUY) {
            OrderViewType.DAY_MARGIN_NEW_BUY
        } else {
            OrderViewType.DAY_MARGIN_NEW_SELL
        }
        this.preExecutingItems = null
        this.executingItems = getDayMarginOrderItems()
        runInternal(fragment, executionContext)
    }

    fun startMarginClose(marginBalanceDetail: IQH49Element) {
        val fragment = fragmentRef.get() ?: return
        // A missing refundKbnDisp ends the call before any field is set, so a flow already in
        // progress is kept.
        val refundDisplayType = marginBalanceDetail.refundKbnDisp ?: return
        val executionContext = OrderInterceptionLogicContext(marginBalanceDetail.stock)
        val buySellType = marginBalanceDetail.refundKbnDisp?.toCloseOrderBuySellType
        this.executionContext = executionContext
        executionContext.marginBalanceDetail = marginBalanceDetail
        executionContext.buySellType = buySellType
        executionContext.depositAccType = marginBalanceDetail.spAccKbn
        executionContext.orderViewType = OrderViewType.fromRefundDisplayType(refundDisplayType)
        // isSummary false and marginBalanceDetail mark a close of a single balance.
        // startMarginSummaryClose sets isSummary true and requestMarginBalanceSummary instead, and
        // both use the same three steps.
        executionContext.isSummary = false
        executionContext.refundDisplayType = refundDisplayType
        this.preExecutingItems = null
        this.executingItems =
            listOf(
                RequestMarginOrderCloseInfo(),
                CloseModalFragment(),
                OpenMarginClose()
            )
        runInternal(fragment, executionContext)
    }

    fun startMarginCloseAllForced() {
        val fragment = fragmentRef.get() ?: return
        val executionContext = OrderInterceptionLogicContext(null)
        executionContext.isMarginOrderCloseAll = true
        this.executionContext = executionContext
        this.preExecutingItems = null
        this.executingItems =
            listOf(
                CloseModalFragment(),
                OpenMarginCloseAll()
            )
        runInternal(fragment, executionContext)
    }

    fun startMarginSummaryClose(requestSummaryInfo: IQH83MarginSummary) {
        val fragment = fragmentRef.get() ?: return
        // The context built on the next line is installed only after every check below passes. A
        // missing stock, account type or refund type therefore returns and leaves the current flow
        // untouched.
        val stock = requestSummaryInfo.getStock() ?: return
        val executionContext = OrderInterceptionLogicContext(stock)
        val depositAccountType = requestSummaryInfo.spAccKbn ?: return
        val refundDisplayType = requestSummaryInfo.refundKbn ?: return
        val buySellType = refundDisplayType.toCloseOrderBuySellType
        this.executionContext = executionContext
        executionContext.requestMarginBalanceSummary = requestSummaryInfo
        executionContext.buySellType = buySellType
        executionContext.depositAccType = depositAccountType
        executionContext.orderViewType = OrderViewType.fromRefundDisplayType(refundDisplayType)
        executionContext.isSummary = true
        executionContext.refundDisplayType = refundDisplayType
        this.preExecutingItems = null
        this.executingItems =
            listOf(
                RequestMarginOrderCloseInfo(),
                CloseModalFragment(),
                OpenMarginClose()
            )
        runInternal(fragment, executionContext)
    }

    fun startBenefitCross(stock: Stock) {
        val fragment = fragmentRef.get() ?: return
        // The flow works on the TSE listing of the same stock code, not on the stock passed in.
        val tsestock = Stock.findByTradeMarket(stock.code, TradeMarketType.TSE)
        val executionContext = OrderInterceptionLogicContext(tsestock)
        executionContext.orderViewType = OrderViewType.BENEFIT_CROSS
        this.executionContext = executionContext
        this.preExecutingItems = null
        this.executingItems = getBenefitCrossItems()
        runInternal(fragment, executionContext)
    }

    fun startStockBuy(stock: Stock, fromKeyword: Boolean) {
        val fragment = fragmentRef.get() ?: return
        val executionContext = OrderInterceptionLogicContext(stock)
        executionContext.orderViewType = OrderViewType.STOCK_BUY
        executionContext.isFromKeyword = fromKeyword
        this.executionContext = executionContext
        this.preExecutingItems = null
        this.executingItems = getStockBuyItems()
        runInternal(fragment, executionContext)
    }

    /**
     * Maps a view type to the matching start method, always with fromKeyword true. For example,
     * MARGIN_NEW_SELL calls startMarginOrder(stock, SELL, true), which sets orderViewType back to
     * MARGIN_NEW_SELL. A null or any other view type starts nothing.
     */
    fun startOrderByViewType(stock: Stock, orderViewType: OrderViewType?) {
        if (orderViewType != null) {
            when (orderViewType) {
                OrderViewType.STOCK_BUY -> startStockBuy(stock, true)
                OrderViewType.MARGIN_NEW_BUY -> startMarginOrder(stock, BuySellType.BUY, true)
                OrderViewType.MARGIN_NEW_SELL -> startMarginOrder(stock, BuySellType.SELL, true)
                OrderViewType.DAY_MARGIN_NEW_BUY -> startDayMarginOrder(stock, BuySellType.BUY, true)
                OrderViewType.DAY_MARGIN_NEW_SELL -> startDayMarginOrder(
                    stock,
                    BuySellType.SELL,
                    true
                )
                else -> {

                }
            }
        }
    }

    /**
     * Takes the account type from the balance row and runs three steps, with no validation step
     * between the request and the screen.
     */
    fun startStockSell(stockBalance: StockBalanceDetail) {
        val fragment = fragmentRef.get() ?: return
        val executionContext = OrderInterceptionLogicContext(stockBalance.stock)
        this.executionContext = executionContext
        executionContext.depositAccType = stockBalance.spAccKbn
        executionContext.orderViewType = OrderViewType.STOCK_SELL
        this.preExecutingItems = null
        this.executingItems =
            listOf(
                RequestStockOrderSellInfo(),
                CloseModalFragment(),
                OpenOrderSell()
            )
        runInternal(fragment, executionContext)
    }

    fun startOrderCorrect(orderExecutionInfo: IQH62Element, stock: Stock) {
        val fragment = fragmentRef.get() ?: return
        OrderInterceptionLogicContext(stock)
        val executionContext = OrderInterceptionLogicContext(stock)
        // Runs only two steps, with no modal-closing step, and leaves orderViewType unset.
        this.executionContext = executionContext
        executionContext.stock = stock
        executionContext.orderExecutionInfo = orderExecutionInfo
        executionContext.depositAccType = orderExecutionInfo.spAccKbn
        this.preExecutingItems = null
        this.executingItems = listOf(
            RequestOrderCorrectInfo(),
            OpenOrderCorrect()
        )
        runInternal(fragment, executionContext)
    }

    /**
     * The only flow with a pre-item. Its main steps are null until the dialog result picks them,
     * and the stock may be null.
     */
    fun startOrderSelect(stock: Stock?) {
        val fragment = fragmentRef.get() ?: return
        val executionContext = OrderInterceptionLogicContext(stock)
        this.executionContext = executionContext
        this.preExecutingItems = listOf(
            OpenOrderSelectDialog(orderSelect)
        )
        this.executingItems = null
        runInternal(fragment, executionContext)
    }

    /**
     * Restarts a flow whose state still exists while no run is active, for example after state was
     * read back in onCreate, where running starts false. Both the fragment and the context are
     * needed, or nothing is started.
     */
    override fun onResume() {
        super.onResume()
        if (!running && (executingItems != null || preExecutingItems != null)) {
            val fragment = fragmentRef.get()
            val executionContext = executionContext
            if (fragment != null && executionContext != null) {
                runInternal(fragment, executionContext)
            }
        }
    }

    /**
     * Each list is copied into an ArrayList so it can be stored with putSerializable. A null list
     * or context is not written, and onCreate then reads null for it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.executingItems?.let { items ->
            val list = ArrayList(items)
            outState.putSerializable("OrderInterceptionMixin:executingItems", list)
        }
        this.preExecutingItems?.let { items ->
            val list = ArrayList(items)
            outState.putSerializable("OrderInterceptionMixin:preExecutingItems", list)
        }
        this.executionContext?.let { context ->
            outState.putSerializable("OrderInterceptionMixin:executionContext", context)
        }
    }

    /**
     * The casts are unchecked: a missing key or a null bundle gives null, and so does a stored
     * value of another type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.executingItems =
            (savedInstanceState?.getSerializable("OrderInterceptionMixin:executingItems") as? ArrayList<OrderInterceptionItem>)
                ?.toMutableList()
        this.preExecutingItems =
            (savedInstanceState?.getSerializable("OrderInterceptionMixin:preExecutingItems") as? ArrayList<OrderInterceptionItem>)
                ?.toMutableList()
        this.executionContext =
            savedInstanceState?.getSerializable("OrderInterceptionMixin:executionContext") as? OrderInterceptionLogicContext

        // Only callbacks with these four ids or with orderSelect are handled; callbacks with any
        // other id are ignored.
        val dialogIds = listOf(
            this.preContractDoc,
            this.englishDisclosure,
            this.marginTradeAgreement,
            this.sellYTDNotice
        )
        // Hands the results of closed dialogs back to the items waiting for them.
        getRouter()?.callbackSubject?.subscribe { (id, result) ->
            val destination = result as? RouteResultSource
            // Results that are not a RouteResultSource are ignored.
            if (destination != null) {
                // A coroutine is launched because waiting for the result suspends.
                launchInMainScope {
                    if (dialogIds.contains(id)) {
                        // A result that is not a DialogActionType arrives as null, and the dialog
                        // item is then left incomplete.
                        completeDialog(id, destination.result?.await() as? DialogActionType)
                    } else if (id == this@OrderInterceptionMixin.orderSelect) {
                        completeOrderSelectDialog(
                            id,
                            destination.result?.await() as? OrderSelectionMixin
                        )
                    }
                }
            }
        }?.addTo(destroyDisposables)
    }

    /**
     * Null once the fragment is gone. Callers use safe calls, so router actions are then skipped.
     */
    fun getRouter(): Router? = fragmentRef.get()?.getRouter()
}
