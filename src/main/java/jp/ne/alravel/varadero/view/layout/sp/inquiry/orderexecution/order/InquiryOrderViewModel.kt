/*
 * Drives the order inquiry screen on top of ScrollableRequestViewModel, supplying its injected
 * OrderSearchConditionCache and its own InquiryOrderListViewModel to that base.
 * createDefaultRequest builds the starting condition, with the stock taken from stockSubject only
 * when the cache is not in use. Before acting on a listed order, validateOrder checks whether that
 * order's stock is being delisted. confirmCancelOrder gathers the order detail and trade stock
 * data into a StockOrderViewParam for a cancel dialog.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH62Response
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.enums.InquiryOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeMethodType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.service.OrderSearchConditionCache
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.Validator

class InquiryOrderViewModel(override val kodein: Kodein) : ScrollableRequestViewModel<OrderSearchCondition, IQH62Response, InquiryOrderItem>(), KodeinAware {

    private val requestCache: OrderSearchConditionCache by instance()
    /**
     * Built once with the same Kodein, so both view models resolve dependencies from one
     * container.
     */
    private val listViewModel: InquiryOrderListViewModel = InquiryOrderListViewModel(kodein)
    override fun getCache() = requestCache
    override fun getListViewModel() = listViewModel

    val stockSubject = optionalSubject<Stock>()
    val validator = Validator()

    /**
     * When the use-cache flag is true, the default condition carries no stock. Otherwise it takes
     * the current stockSubject value. Both branches then get ALL filters, ALL_INCLUDE_CROSS order
     * type and the first page.
     */
    override fun createDefaultRequest(): OrderSearchCondition {
        return if (getUseCacheSubject().evaluateValue()) {
            OrderSearchCondition()
        } else {
            OrderSearchCondition().also { condition ->
                condition.stock = stockSubject.someValue().value
            }
        }.also { condition ->
            condition.searchOrderSts = InquiryOrderOrderStatusType.ALL
            condition.orderKbn = InquiryOrderOrderType.ALL_INCLUDE_CROSS
            condition.tradeTypeCD = InquiryOrderBuySellType.ALL
            condition.methodKbn = InquiryOrderTradeMethodType.ALL
            condition.searchMarketCD = InquiryOrderMarketType.ALL
            // The first page covers records 1 through 50.
            condition.pagingFrom = 1
            condition.pagingTo = 50
        }
    }

    /**
     * A cached request is not copied into any state of this view model.
     */
    override fun applyRequest(cachedRequest: OrderSearchCondition) = Unit

    /**
     * Restarts from the base class's request reset.
     */
    fun reload() {
        resetRequest()
    }

    /**
     * Returns true when no error was recorded. The errors stay in validator for the caller to
     * read.
     */
    fun validateOrder(order: IQH62Element): Boolean {
        validator.reset()
        validateDelisting(order)
        return !validator.hasErrors
    }

    private fun validateDelisting(element: IQH62Element) {
        // A null dscrCD is looked up as an empty string, but marketCD must be non-null or the !!
        // throws before any lookup.
        val stock = Stock.findByTradeMarket(element.dscrCD.orEmpty(), element.marketCD!!)
        if (stock.isDelisting) {
            validator.addGlobalError(ResourceMessages.formatMessage(R.string.M5004))
        }
    }

    /**
     * Runs on the Main dispatcher inside the caller's scope. The Deferred yields null as soon as
     * orderNo, spAccKbn, the detail's view type or its execution condition is missing.
     */
    suspend fun confirmCancelOrder(
        scope: CoroutineScope,
        stock: Stock,
        element: IQH62Element
    ): Deferred<StockOrderViewParam?> = scope.async(Dispatchers.Main) {
        // The same screen id is passed to the order detail lookup and to the trade stock lookup.
        val screenId = ScreenId.T133
        val orderNo = element.orderNo ?: return@async null
        val spAccKbn = element.spAccKbn ?: return@async null
        val orderDetail = OrderExecution.find(screenId, orderNo)
        val viewType = orderDetail.toOrderViewType ?: return@async null
        val execCond = orderDetail.execCond ?: return@async null
        // The view type picks the lookup: stock-trade views use the stock order lookup, and all
        // other views use the margin order lookup.
        val tradeStock = if (viewType.isStockTrade()) {
            TradeStock.findForStockOrder(screenId, stock, viewType)
        } else {
            TradeStock.findForMarginOrder(screenId, stock, viewType)
        }
        StockOrderViewParam(
            stock = stock,
            execConditionType = execCond,
            orderDetailExecutionInfo = orderDetail,
            tradeStock = tradeStock,
            depositAccType = spAccKbn,
            orderViewType = viewType
        )
    }

}
