/*
 * On each Boolean it receives, whose value is ignored, it restarts tick polling and then refetches
 * the trade stock. Each step runs in its own withLoading block, under a separate key, with the
 * loading indicator hidden.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

class ResumePollingConsumer<T>(private val fragment: StockDetailInfoPageFragment) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        fragment.withLoading(showLoading = false, key = "StockDetailInfoPageFragment::waitPolling") {
            // pollingSubscribe gets the negation, so a restart passes false.
            val restart = fragment.pageViewModel.ticksPollingVm.waitForSubscribe()
            // Only the first element of the result is kept. It goes into pauseDisposables, so
            // disposing that container ends this polling subscription.
            fragment.pageViewModel.ticksPollingVm.pollingSubscribe(fragment.pageViewModel.stocksList(), !restart)
                .first.addTo(fragment.pauseDisposables)
        }
        fragment.withLoading(showLoading = false, key = "StockDetailInfoPageFragment::tradeStockLoading") {
            fragment.pageViewModel.fetchTradeStock()
        }
    }
}
