/*
 * Loads the trade info and the buying power for a benefit-cross stock order into the shared
 * context. Both lookups always use screen T022.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment

import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower

import kotlinx.coroutines.CoroutineScope

internal class RequestStockOrderBenefitCrossInfo : RequestItem() {
    override suspend fun doRequest(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val selectStock = context.requireStock()
        val screenId = ScreenId.T022

        // The view type from the context picks which stock-order lookup runs. Only the screen id
        // is fixed.
        val type = context.requireOrderViewType()
        context.tradeStock = TradeStock.findForStockOrder(screenId, selectStock, type)
        context.buyingTradingPower = TradingPower.findBuyingPower(screenId)
    }
}
