/*
 * Handles a tap on the stock info header. While a loading indicator shows, it fetches regulation
 * info for the current stock using the screen id, market type, code and the view model's
 * regulation flag, then shows the result in a help dialog.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Consumer
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoOrderViewModel
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.router.getRouter

class LayoutHeaderRegulationInfoConsumer(
    private val host: UiHostView<*>,
    private val fragment: BaseOrderFragment<*>
) : Consumer<StockInfoOrderViewModel.ButtonTapEvent> {
    override fun accept(buttonTapEvent: StockInfoOrderViewModel.ButtonTapEvent) {
        // If no stock is loaded yet, the tap is dropped and no loading indicator appears.
        val stock = fragment.vm.stockSubject.evaluateValue().value ?: return

        fragment.withLoading(showLoading = true) {
            // 規制情報を取得
            val id = fragment.vm.screenId
            // A stock with no search market type ends the loading block early, so no request is
            // sent and no dialog opens.
            val marketType = stock.searchMarketType ?: return@withLoading
            val code = stock.code
            val kiseiInfo = fragment.vm.regulationFlag()
            val response = Stock.findRegulationInfo(id, marketType, code, kiseiInfo)

            // Missing regulation text becomes an empty string, so the dialog still opens without
            // it.
            val regulationInfo = response.regulationinfo ?: ""

            // Without a router, the fetched info is discarded and no dialog opens.
            val router = fragment.getRouter() ?: return@withLoading
            router.showHelpDialog(host.context.getString(R.string.regulation_info), regulationInfo)
        }
    }
}
