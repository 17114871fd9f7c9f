/*
 * Suspending fragment helper that delegates margin balance loan refresh to the page view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

private suspend fun StockDetailInfoPageFragment.refreshMarginBalanceLoan() {
    pageViewModel.fetchOrClearMarginBalanceLoan()
}
