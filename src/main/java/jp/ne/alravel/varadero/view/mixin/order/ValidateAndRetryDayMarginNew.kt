/*
 * Checks whether a day-margin new order is allowed for the chosen side and market. It then either
 * cancels the order flow with an error or points the shared order context at the stock's primary
 * market. A missing market or side in the context skips the check entirely.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import kotlinx.coroutines.CoroutineScope

class ValidateAndRetryDayMarginNew: ValidationItem() {
    override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val tradeStock = context.requireTradeStock()
        val tradeMarketType = context.requireStock().tradeMarketType ?: return
        val sellOrBuy = context.buySellType ?: return
        if (context.isFromKeyword) {
            // Keyword orders are never moved: the side must be valid and the market must be the
            // primary one or JNX, or else M6208 cancels.
            if (isDayMarginValid(tradeStock, sellOrBuy) &&
                (tradeMarketType == tradeStock.primaryMarketType || tradeMarketType == TradeMarketType.JNX)) {
                return
            }
            cancelWithErrorIfNeed(fragment, R.string.M6208)
        } else {
            if (!isDayMarginValid(tradeStock, sellOrBuy)) {
                cancelWithErrorIfNeed(fragment, R.string.M6208)
                return
            }
            if (tradeMarketType == TradeMarketType.JNX || tradeMarketType == tradeStock.primaryMarketType) {
                return
            }
            // Retry on the primary market of the stock
            val orderViewType = context.requireOrderViewType()
            // Only a valid side on a market that is neither primary nor JNX reaches here, and the
            // primary market's stock and trade stock replace those in the context.
            val stock = Stock.findByTradeMarket(context.requireStock().code, tradeStock.primaryMarketType!!)
            val updatedTradeStock = TradeStock.findForMarginOrder(orderViewType.resolveScreenId(ApplicationProperty.isInitialLaunch), stock, orderViewType)
            context.tradeStock = updatedTradeStock
            context.stock = stock
        }
    }

    /**
     * A dayMrgHandlingKbn of "0" rejects both sides. A ptsLndBrrKbn of "0" rejects a buy, and "0"
     * or "2" rejects a sell, so "2" allows a buy but not a sell.
     */
    private fun isDayMarginValid(tradeStock: TradeStock, buySellType: BuySellType): Boolean {
        return when (buySellType) {
            BuySellType.BUY ->
                tradeStock.dayMrgHandlingKbn != "0" && tradeStock.ptsLndBrrKbn != "0"
            BuySellType.SELL ->
                tradeStock.dayMrgHandlingKbn != "0" && tradeStock.ptsLndBrrKbn !in listOf("0", "2")
        }
    }
}
