/*
 * Adds a form group to the given layout, choosing the lower row height from showChargeLoanPremium.
 * It passes itself and that height to MarginOrderSellAccountOtherInfoRowLambda, which reads
 * fragment, accordionKey, tradeStock and the flag from it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.components.lgFormGroup
import simplex.laguna.ui.containers.YogaLayout

internal class MarginOrderSellAccountOtherInfoLambda(
        val fragment: BaseOrderFragment<*>,
        val showChargeLoanPremium: Boolean,
        val accordionKey: String,
        val tradeStock: Observable<TradeStock>
) : (YogaLayout) -> Unit {
    override fun invoke(parent: YogaLayout) {
        // The row under the accordion is taller when the charge loan premium is shown
        val underRowHeightDp = if (showChargeLoanPremium) 80 else 60

        parent.lgFormGroup(MarginOrderSellAccountOtherInfoRowLambda(this, underRowHeightDp))
    }
}
