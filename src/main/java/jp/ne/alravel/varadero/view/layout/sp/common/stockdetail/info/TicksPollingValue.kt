/*
 * Gets the cached polled tick for the page's first stock, or null when the stock list is empty.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

private suspend fun StockDetailInfoPageFragment.ticksPollingValue() = pageViewModel.stocksList().firstOrNull()?.let { pageViewModel.ticksPollingVm.pollingSubscriber.getCachedValue(it) }
