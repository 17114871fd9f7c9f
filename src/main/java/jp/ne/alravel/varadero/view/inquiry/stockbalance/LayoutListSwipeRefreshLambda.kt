/*
 * Suspending swipe-refresh handler: calls vm.refresh with the fragment's screen id inside
 * requestApi, without showing progress.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import kotlinx.coroutines.CoroutineScope

internal class LayoutListSwipeRefreshLambda(private val receiver: StockBalanceListFragment) {
  suspend operator fun invoke(coroutineScope: CoroutineScope) = receiver.run {
    requestApi(coroutineScope, showProgress = false) {
          vm.refresh(StockBalanceListFragment.screenIdOf(receiver))
    }
  }
}
