/*
 * Loads the data needed to correct an existing order and stores each result in the shared context.
 * It looks up the order's execution detail under screen T130 and derives a trade mode from it.
 * With that mode it fetches the stock trade info and the buying power. A margin close order also
 * gets the refund display type and the margin balance summary, and only a plain stock sell also
 * gets the stock balance. A missing order number, account kind or trade mode ends loading quietly
 * and leaves any fields already set in place.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment

import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.searchMarginTradeType
import jp.ne.alravel.varadero.extensions.toRefundDisplayType
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower

import kotlinx.coroutines.CoroutineScope

internal class RequestOrderCorrectInfo : RequestItem() {

    override suspend fun doRequest(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val stock = context.requireStock()

        val orderExecutionInfo = context.orderExecutionInfo ?: return
        val screenId = ScreenId.T130
        val orderNo = orderExecutionInfo.orderNo ?: return
        val accStatus = orderExecutionInfo.spAccKbn ?: return
        val detail = OrderExecution.find(screenId, orderNo)
        // The detail is stored before the trade mode check, so the context keeps it even when
        // loading stops on the next line.
        context.orderDetailExecutionInfo = detail


        // The mode is read back from the context, so a null detail or a detail with no view type
        // ends loading here.
        val tradeMode = context.orderDetailExecutionInfo?.toOrderViewType ?: return
        val tradeKbn = context.orderDetailExecutionInfo?.tradeKbn
        // The mode decides between the stock-order lookup and the margin-order lookup.
        if (tradeMode.isStockTrade()) {
            context.tradeStock = TradeStock.findForStockOrder(screenId, stock, tradeMode)
        } else {
            context.tradeStock = TradeStock.findForMarginOrder(screenId, stock, tradeMode)
        }

        context.buyingTradingPower = TradingPower.findBuyingPower(screenId)
        // Closing margin orders also need the refund display type and the margin balance summary
        if (tradeMode.isMarginCloseTrade() || tradeMode.isDayMarginCloseTrade()) {
            context.refundDisplayType = tradeKbn?.toRefundDisplayType
            val marginTradeType = tradeKbn?.searchMarginTradeType
            context.marginBalanceSummary = MarginBalance.findSummary(id = screenId, stock = stock, spAccKbn = accStatus, dispKbn = marginTradeType)
        }
        // Only STOCK_SELL goes on to the stock balance lookup. For example, a margin close order
        // gets its margin summary and then returns here.
        if (tradeMode != OrderViewType.STOCK_SELL) {
            return
        }
        context.stockBalanceInfo = StockBalance.findByStock(screenId, stock, accStatus)
    }
}
