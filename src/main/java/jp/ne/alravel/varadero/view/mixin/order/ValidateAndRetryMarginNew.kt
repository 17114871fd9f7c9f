/*
 * Checks that a margin new order can be placed on the current market and, outside keyword entry,
 * looks for another exchange that accepts it. Keyword orders are only checked and cancel with
 * M6209. Other orders either move the shared context to the first accepting market or cancel with
 * M6208.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.extensions.marginNewOrderValues
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import kotlinx.coroutines.CoroutineScope

class ValidateAndRetryMarginNew : ValidationItem() {

    /**
     * A refund display type counts only if it passes the visibility check for this market, view
     * and account, and then the enabled check. The order is valid when at least one type remains
     * and the market is in marketListForMarginOrder, so two visible types with neither enabled
     * give false.
     */
    private fun isMarginOrderValid(
        tradeMarketType: TradeMarketType,
        tradeStock: TradeStock,
        orderViewType: OrderViewType,
        myAccount: Account
    ): Boolean {
        val refundDisplayTypes = RefundDisplayType.marginNewOrderValues(orderViewType)
            .filter { tradeStock.isVisibleRefundDisplayTypeByMarginOrder(tradeMarketType, it, myAccount) }
            .filter { tradeStock.isEnabledRefundDisplayTypeByMarginOrder(it) }
        return !(refundDisplayTypes.isEmpty() || !tradeStock.marketListForMarginOrder().contains(tradeMarketType))
    }

    override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {

        val tradeStock = context.requireTradeStock()
        val orderViewType = context.requireOrderViewType()
        val tradeMarketType = context.requireStock().tradeMarketType ?: return
        // With no current account, the item ends without checking or cancelling.
        val myAccount = Stock.loginSessionHolder.currentAccount ?: return

        if (context.isFromKeyword) {
            if (!isMarginOrderValid(tradeMarketType, tradeStock, orderViewType, myAccount)) {
                cancelWithErrorIfNeed(fragment, R.string.M6209)
            }
            return
        }

        if (isMarginOrderValid(tradeMarketType, tradeStock, orderViewType, myAccount)) {
            return
        }

        // Retry on the other markets until one accepts the margin order
        val marketTypeItems = listOf(TradeMarketType.TSE, TradeMarketType.NSE, TradeMarketType.FSE, TradeMarketType.SSE, TradeMarketType.JNX)
            .minus(listOf(tradeMarketType))
        val orderCode = context.requireStock().code
        val listScreenId = context.requireOrderViewType().resolveScreenId(ApplicationProperty.isInitialLaunch)
        // Candidates are TSE, NSE, FSE, SSE and JNX in that order, minus the current market, and
        // each gets a freshly looked-up stock and trade stock. With a current market of NSE, TSE
        // is tried first, then FSE, and the first valid candidate replaces the context's stock and
        // trade stock.
        for (newMarketType in marketTypeItems) {
            val newStock = Stock.findByTradeMarket(orderCode, newMarketType)
            val newTradeStock = TradeStock.findForMarginOrder(
                listScreenId,
                newStock,
                context.requireOrderViewType()
            )
            if (isMarginOrderValid(newMarketType, newTradeStock, orderViewType, myAccount)) {
                context.tradeStock = newTradeStock
                context.stock = newStock
                return
            }
        }
        // Reached only when no other market passes the check.
        cancelWithErrorIfNeed(fragment, R.string.M6208)
    }
}
