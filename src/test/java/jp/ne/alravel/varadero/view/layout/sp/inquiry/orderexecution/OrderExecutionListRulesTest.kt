/*
 * Checks the order and execution inquiry view models without a screen, all sharing an empty
 * Kodein. The tests cover the request prepareRequest builds from a partial condition, the rows
 * that createCellModels keeps by account type, and the default request built from the screen's
 * stock. Whether that stock is used depends on the cache flag in getUseCacheSubject.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution

import jp.ne.alravel.varadero.dto.DarkPoolExec
import jp.ne.alravel.varadero.dto.ExecutionSearchCondition
import jp.ne.alravel.varadero.dto.IQE35Response
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH62Response
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.InquiryOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeMethodType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution.ExecutionSearchListViewModel
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderListViewModel
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.robolectric.RobolectricTestRunner
import simplex.laguna.core.rx.onNextOptional

/**
 * What the order and execution inquiry lists decide before and after a page is read: the filters
 * a request is sent with, which rows are listed, and whether the first request is narrowed to the
 * screen's stock.
 */
@RunWith(RobolectricTestRunner::class)
class OrderExecutionListRulesTest {

    private val kodein = Kodein {}

    @Test
    fun anOrderRequestIsSentWithEveryMissingFilterAsAllAndTheCallersConditionKept() {
        // Only the status filter is set. Every other filter is left null for prepareRequest to
        // fill in.
        val condition = OrderSearchCondition().apply { searchOrderSts = InquiryOrderOrderStatusType.ALL }
        val sent = InquiryOrderListViewModel(kodein).prepareRequest(condition)
        assertEquals(InquiryOrderOrderType.ALL_INCLUDE_CROSS, sent.orderKbn)
        assertEquals(InquiryOrderBuySellType.ALL, sent.tradeTypeCD)
        assertEquals(InquiryOrderTradeMethodType.ALL, sent.methodKbn)
        assertEquals(InquiryOrderMarketType.ALL, sent.searchMarketCD)
        // A missing order number is sent as "0", and the order kind as ALL_INCLUDE_CROSS rather
        // than a plain ALL.
        assertEquals("0", sent.orderNo)
        // The caller's condition stays untouched: its orderKbn is still null after the request is
        // prepared.
        assertNull(condition.orderKbn)
    }

    @Test
    fun onlyOrdersAndExecutionsOfTheFourTradingAccountsAreListed() {
        val orders = IQH62Response().apply {
            // Each order's orderNo is set to its account type's name (null for the null type), so
            // the kept rows show which types survived.
            list = listOf(DepositAccType.SPECIFIC_ACCOUNT, DepositAccType.STOCK_OPTION, null)
                .map { type -> IQH62Element().apply { orderNo = type?.name; spAccKbn = type } }
        }
        val rows = InquiryOrderListViewModel(kodein).createCellModels(OrderSearchCondition(), orders)
        // Of SPECIFIC_ACCOUNT, STOCK_OPTION and null, only the SPECIFIC_ACCOUNT order is kept.
        assertEquals(listOf(DepositAccType.SPECIFIC_ACCOUNT.name), rows.map { it.order.orderNo })

        val executions = IQE35Response().apply {
            darkPoolExecList = listOf(DepositAccType.NISA_ACCOUNT, DepositAccType.STOCK_OPTION_LOAN)
                .map { type -> DarkPoolExec().apply { spAccKbn = type } }
        }
        // Execution rows come from the nested list view model that getListViewModel returns, not
        // from the screen view model itself.
        val execRows = ExecutionSearchListViewModel(kodein).getListViewModel()
            .createCellModels(ExecutionSearchCondition(), executions)
        // A NISA_ACCOUNT execution is kept and a STOCK_OPTION_LOAN one is dropped.
        assertEquals(listOf(DepositAccType.NISA_ACCOUNT), execRows.map { it.execution.spAccKbn })
    }

    @Test
    fun withoutTheCacheTheFirstOrderRequestIsNarrowedToTheScreensStock() {
        val vm = InquiryOrderViewModel(kodein)
        vm.stockSubject.onNextOptional(Stock("7203", "1"))
        // Before the cache flag is set to false, the default request ignores the screen's stock.
        assertNull(vm.createDefaultRequest().stock)
        // Once the cache is off, the next default request carries the stock.
        vm.getUseCacheSubject().onNext(false)
        val request = vm.createDefaultRequest()
        assertEquals(Stock("7203", "1"), request.stock)
        // The first request reads one page, rows 1 through 50.
        assertEquals(1, request.pagingFrom)
        assertEquals(50, request.pagingTo)
    }
}
