/*
 * Builds gateway inquiry requests for orders, executions, order history and SPEC margin positions,
 * and sends each one through the injected GwHttpDao under the caller's screen id. Most methods
 * fill the branch and account codes from the current login account, then copy search fields from
 * their arguments; the IQH65 query sends only the order number. findOneOrder and findAllOrders are
 * presets that build an OrderSearchCondition and pass it to findOrder. The shared kodein container
 * must be given its base before any method runs, because the DAO and the session holder are
 * resolved from it on first access.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.ExecutionSearchCondition
import jp.ne.alravel.varadero.dto.IQE35Request
import jp.ne.alravel.varadero.dto.IQE35Response
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH62Request
import jp.ne.alravel.varadero.dto.IQH62Response
import jp.ne.alravel.varadero.dto.IQH65Request
import jp.ne.alravel.varadero.dto.IQH65Response
import jp.ne.alravel.varadero.dto.IQH77Request
import jp.ne.alravel.varadero.dto.IQH77Response
import jp.ne.alravel.varadero.dto.IQH78Request
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.dto.IQH79Request
import jp.ne.alravel.varadero.dto.IQH79Response
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.enums.InquiryOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeMethodType
import jp.ne.alravel.varadero.enums.ScreenId

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

/**
 * 注文（約定）
 */
object OrderExecution {
    /**
     * Late-init container that gwDao and loginSessionHolder delegate to, so it must be initialised
     * before either property is read.
     */
    val kodein = LateInitKodein()
    val gwDao by kodein.instance<GwHttpDao>()
    val loginSessionHolder by kodein.instance<LoginSessionHolder>()

    /**
     * 約定照会（IQE35）
     */
    suspend fun findExecutionList(
        id: ScreenId,
        condition: ExecutionSearchCondition
    ): IQE35Response {
        val request = IQE35Request().apply {
            // With no logged-in account, the branch and account codes are sent as null instead of
            // failing here.
            val account = loginSessionHolder.currentAccount
            branchCD = account?.branchCD
            accountCD = account?.accountCD
            // A condition without a stock leaves the search code null.
            srchDscrCD = condition.stock?.code
            searchMarketCD = condition.searchMarketCD
            pagingFrom = condition.pagingFrom
            pagingTo = condition.pagingTo
        }
        // The response type's constructor reference is passed in, so send returns a typed
        // IQE35Response.
        return gwDao.send(id, request, ::IQE35Response)
    }

    /**
     * 新規・修正・訂正・取消後注文照会（IQH78）
     */
    suspend fun find(
        id: ScreenId,
        orderNo: String
    ): IQH78Response {
        val request = IQH78Request().apply {
            val account = StockBalanceDetail.loginSessionHolder.currentAccount
            branchCD = account?.branchCD
            accountCD = account?.accountCD
            this.orderNo = orderNo
        }
        return gwDao.send(id, request, ::IQH78Response)
    }

    /**
     * 約定照会＊（発注後約定照会）（IQH77）
     */
    suspend fun findExecutionDetails(
        id: ScreenId,
        orderNo: String
    ): IQH77Response {
        val request = IQH77Request().apply {
            val account = loginSessionHolder.currentAccount
            branchCD = account?.branchCD
            accountCD = account?.accountCD
            this.orderNo = orderNo
        }
        return gwDao.send(id, request, ::IQH77Response)
    }

    /**
     * 注文照会（IQH62）：条件に合う最初の注文
     */
    suspend fun findOneOrder(
        id: ScreenId,
        stock: Stock,
        orderNo: String
    ): IQH62Element? {
        // Searches for one order number across every status, order type, side, method and market,
        // so no filter can hide the order.
        val condition = OrderSearchCondition().apply {
            this.stock = stock
            this.orderNo = orderNo
            this.searchOrderSts = InquiryOrderOrderStatusType.ALL
            this.pagingFrom = 0
            this.pagingTo = 0
            this.orderKbn = InquiryOrderOrderType.ALL_INCLUDE_CROSS
            this.tradeTypeCD = InquiryOrderBuySellType.ALL
            this.methodKbn = InquiryOrderTradeMethodType.ALL
            this.searchMarketCD = InquiryOrderMarketType.ALL
        }
        val result = findOrder(id, condition)
        // Null when the response has no list or an empty one; when several orders match, only the
        // first is kept.
        return result.list?.firstOrNull()
    }

    /**
     * 注文照会（IQH62）：全数
     */
    suspend fun findAllOrders(
        id: ScreenId
    ): IQH62Response {
        // Uses the same filters as findOneOrder, but with no stock and with the order number fixed
        // to "0".
        val condition = OrderSearchCondition().apply {
            this.searchOrderSts = InquiryOrderOrderStatusType.ALL
            this.pagingFrom = 0
            this.pagingTo = 0
            this.searchMarketCD = InquiryOrderMarketType.ALL
            this.methodKbn = InquiryOrderTradeMethodType.ALL
            this.tradeTypeCD = InquiryOrderBuySellType.ALL
            this.orderNo = "0"
            this.orderKbn = InquiryOrderOrderType.ALL_INCLUDE_CROSS
        }
        return findOrder(id, condition)
    }

    /**
     * 注文照会（IQH62）：条件指定
     */
    suspend fun findOrder(
        id: ScreenId,
        condition: OrderSearchCondition
    ): IQH62Response {
        // Each enum in the condition is sent as its htsValue; a null enum or a null stock leaves
        // that request field null.
        val request = IQH62Request().apply {
            val account = loginSessionHolder.currentAccount
            branchCD = account?.branchCD
            accountCD = account?.accountCD
            searchDscrCD = condition.stock?.code
            searchOrderSts = condition.searchOrderSts?.htsValue
            pagingFrom = condition.pagingFrom
            pagingTo = condition.pagingTo
            orderNo = condition.orderNo
            orderKbn = condition.orderKbn?.htsValue
            searchTradeTypeKbn = condition.tradeTypeCD?.htsValue
            searchMethodKbn = condition.methodKbn?.htsValue
            searchMarketCD = condition.searchMarketCD?.htsValue
        }
        return gwDao.send(id, request, ::IQH62Response)
    }

    /**
     * 注文履歴照会（IQH79）
     */
    suspend fun findOrderHistory(
        id: ScreenId,
        orderNo: String
    ): IQH79Response {
        // Takes the same account and order-number inputs as the IQH77 and IQH78 requests; only the
        // request and response types differ.
        val request = IQH79Request().apply {
            val account = loginSessionHolder.currentAccount
            branchCD = account?.branchCD
            accountCD = account?.accountCD
            this.orderNo = orderNo
        }
        return gwDao.send(id, request, ::IQH79Response)
    }

    /**
     * ＳＰＥＣ用建玉照会＊（IQH65）：個別指定
     */
    suspend fun findSpecMarginBalanceList(
        id: ScreenId,
        orderNo: String
    ): IQH65Response {
        // Unlike the other requests, this one sets no branch or account code.
        val request = IQH65Request().apply {
            this.orderNo = orderNo
        }
        return gwDao.send(id, request, ::IQH65Response)
    }
}
