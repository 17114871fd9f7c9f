/*
 * Loads what a margin new order screen needs into the shared order context. It fetches buying
 * power, a margin balance summary over all deposit account types, and tradable stock info, one
 * after another under RequestItem's screen block.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import kotlinx.coroutines.CoroutineScope

internal class RequestMarginOrderNewInfo: RequestItem() {

    override suspend fun doRequest(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val lgStock = context.requireStock()
        val type = context.requireOrderViewType()
        val screenId = type.resolveScreenId(ApplicationProperty.isInitialLaunch)
        context.buyingTradingPower = TradingPower.findBuyingPower(screenId)
        // Unlike the one-day variant, no search margin type is passed here, so that choice is left
        // to findSummary.
        context.marginBalanceSummary = MarginBalance.findSummary(screenId, lgStock, "1", "1", spAccKbn = DepositAccType.ALL)
        context.tradeStock = TradeStock.findForMarginOrder(screenId, lgStock, context.requireOrderViewType())
    }
}
