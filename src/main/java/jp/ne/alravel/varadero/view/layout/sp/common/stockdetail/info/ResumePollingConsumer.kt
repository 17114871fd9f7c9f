package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import io.reactivex.functions.Consumer

/**
 * Each accept launches two tagged coroutines: tick polling and the trade-stock fetch.
 */
class ResumePollingConsumer<T>(private val fragment: StockDetailInfoPageFragment) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        fragment.launchCoroutine(tag = "StockDetailInfoPageFragment::waitPolling") {
            // startPolling gets the negation, so a restart passes false.
            val restart = fragment.pageViewModel.ticksPollingVm.waitForSubscribe()
            fragment.subscribeWithTag(fragment.pageViewModel.ticksPollingVm.startPolling(fragment.pageViewModel.stockList, !restart), "StockDetailInfoPageFragment::tickWaitPolling")
        }
        fragment.launchCoroutine(tag = "StockDetailInfoPageFragment::tradeStockLoading") {
            fragment.pageViewModel.fetchTradeStock()
        }
    }
}
