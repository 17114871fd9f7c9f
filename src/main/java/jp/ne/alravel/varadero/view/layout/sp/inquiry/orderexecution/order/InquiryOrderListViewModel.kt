/*
 * Supplies the rows of the order inquiry list. It copies each search condition and fills in
 * default filters, fetches an IQH62Response through OrderExecution.findOrder, and turns the
 * response rows into InquiryOrderItem cells held by a WrappedListViewModel. The methods override
 * hooks of ScrollableListViewModel, and the injected MappedOrderCache is handed to that base as
 * its repository.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import jp.ne.alravel.varadero.dto.IQH62Response
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.enums.InquiryOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderType
import jp.ne.alravel.varadero.enums.InquiryOrderTradeMethodType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.notSo
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.service.MappedOrderCache
import jp.ne.alravel.varadero.view.components.scrollable.ScrollableListViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.ui.views.list.WrappedListViewModel

class InquiryOrderListViewModel(override val kodein: Kodein) : ScrollableListViewModel<OrderSearchCondition, IQH62Response, InquiryOrderItem>(), KodeinAware {

    override val listModel = WrappedListViewModel<InquiryOrderItem>()

    private val mappedResponseCache: MappedOrderCache by instance()
    /**
     * The getter returns the same lazily injected cache instance on every access.
     */
    override val repository get() = mappedResponseCache

    override suspend fun loadResponse(
        id: ScreenId,
        request: OrderSearchCondition
    ): IQH62Response = OrderExecution.findOrder(id, request)

    /**
     * Copies the caller's condition into a fresh OrderSearchCondition, so the defaults below do
     * not change the caller's object. Only null filters are replaced. For example, a request with
     * status set but market null keeps its status and gets InquiryOrderMarketType.ALL for the
     * market.
     */
    override fun prepareRequest(request: OrderSearchCondition): OrderSearchCondition {
        return OrderSearchCondition().also { newRequest ->
            request.copyTo(newRequest)
            if (newRequest.searchOrderSts == null) {
                newRequest.searchOrderSts = InquiryOrderOrderStatusType.ALL
            }
            if (newRequest.orderKbn == null) {
                newRequest.orderKbn = InquiryOrderOrderType.ALL_INCLUDE_CROSS
            }
            if (newRequest.tradeTypeCD == null) {
                newRequest.tradeTypeCD = InquiryOrderBuySellType.ALL
            }
            if (newRequest.methodKbn == null) {
                newRequest.methodKbn = InquiryOrderTradeMethodType.ALL
            }
            if (newRequest.searchMarketCD == null) {
                newRequest.searchMarketCD = InquiryOrderMarketType.ALL
            }
            // Set on every request, whatever order number the incoming condition held.
            newRequest.orderNo = "0"
        }
    }

    override fun createCellModels(request: OrderSearchCondition, response: IQH62Response): List<InquiryOrderItem> {
        // Rows whose spAccKbn is null are dropped, as are rows whose notSo is false. A null list
        // yields an empty cell list rather than null.
        return response.list?.filter {
            it.spAccKbn?.notSo ?: false
        }?.map {
            InquiryOrderItem(it)
        } ?: emptyList()
    }

}
