/*
 * Suspend function that reloads the benefit page's data without showing the loading indicator. It
 * starts the benefit-info fetch as an async job, adds the trade-stock fetch only when a user is
 * logged in, and then awaits the jobs in list order.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import simplex.laguna.ui.views.select.SegmentPresenter

/**
 * 各ページのデータ取得を行う。
 */
internal class LayoutContentLambda(
    private val segment: SegmentPresenter<*>,
    private val fragment: StockDetailBenefitPageFragment
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(coroutineScope: CoroutineScope): Any? =
        fragment.withLoadingDeferred(coroutineScope, showLoading = false) {
            mutableListOf<Deferred<*>>().apply {
                add(async { fragment.pageViewModel.fetchStockBenefitInfo(forceReload = true) })
                // When logged out, the list holds just the single benefit-info job.
                if (fragment.loginSessionHolder.isLoggedIn) {
                    add(async { fragment.pageViewModel.fetchTradeStock(forceReload = true) })
                }
            }.forEach { it.await() }
        }
}
