/*
 * Adapts a StockInfoPanelViewModel into a plain StockPrice callback, so each incoming price is
 * passed straight to that view model's updatePrice.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoPanelViewModel

internal class StockPriceUpdater(private val receiver: StockInfoPanelViewModel): Function1<StockPrice, Unit> {
    override fun invoke(stockPrice: StockPrice) {
        // The value returned by also is discarded, so the only effect is the updatePrice call.
        receiver.also {
            it.updatePrice(stockPrice)
        }
    }
}
