/*
 * Cancels a benefit cross order with M6208 unless at least one cross-order trade type is both
 * visible and enabled for the trade stock and the stock trades on TSE.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.listForCrossOrder
import kotlinx.coroutines.CoroutineScope

class ValidateBenefitCross : ValidationItem() {
    override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val tradeStock = context.requireTradeStock()
        val isValid = TradeType.listForCrossOrder(OrderViewType.BENEFIT_CROSS).any {
            tradeStock.isVisibleTradeTypeCrossOrderByBenefitCrossOrder(it) &&
                tradeStock.isEnabledTradeTypeForCrossOrderByBenefitCloseOrder(it)
        }
        // Both conditions must hold, so a valid trade type on a stock whose market list lacks TSE
        // still cancels.
        if (!isValid || !tradeStock.marketList.contains(TradeMarketType.TSE)) {
            cancelWithErrorIfNeed(fragment, R.string.M6208)
        }
    }
}
