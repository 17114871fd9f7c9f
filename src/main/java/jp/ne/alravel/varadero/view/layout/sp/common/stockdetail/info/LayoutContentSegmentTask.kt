/*
 * Loads the data the stock detail info page needs by starting page view model fetches inside the
 * fragment's loading wrapper, with the loading indicator off. The stock detail fetch always runs,
 * and the credit balance and trade stock fetches run only for a logged-in session.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.Stock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.select.SegmentPresenter

/**
 * 初始化异步任务块。
 *
 * @property fragment StockDetailInfoPageFragment.
 */
internal class LayoutContentSegmentTask(
    private val fragment: StockDetailInfoPageFragment,
    private val segment: SegmentPresenter<*>
) {

    suspend fun run(scope: CoroutineScope) =
        fragment.withLoadingDeferred(scope, showLoading = false) {
            // 各请求并行发出，之后依次等待完成。
            val list = ArrayList<Deferred<*>>()
            list.add(async { fragment.pageViewModel.fetchStockDetail() })
            // The stock is read right away without waiting for fetchStockDetail, so it reflects
            // whatever the subject already holds; if it is null, the margin-long fetch is skipped.
            val stock: Stock? = fragment.pageViewModel.stockSubject.optionalValue
            if (stock != null) {
                val exchange: Exchange? = stock.exchange
                if (exchange != null && !exchange.isPtsj) {
                    list.add(async { fragment.pageViewModel.fetchMarginLong() })
                }
            }
            if (fragment.loginSessionHolder.isLoggedIn) {
                list.add(async { fragment.pageViewModel.fetchCreditBalance() })
                list.add(async { fragment.pageViewModel.fetchTradeStock() })
            }
            // Awaiting each in turn ends the block only after every fetch finishes, and an
            // exception from an awaited fetch propagates out of it.
            for (deferred in list) {
                deferred.await()
            }
        }
}
