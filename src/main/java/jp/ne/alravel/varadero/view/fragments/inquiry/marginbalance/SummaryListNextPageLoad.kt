/*
 * Paging callback for the summary list. It runs inside the caller's scope, tagged SUMMARIZE,
 * without showing progress. It returns whatever launchInScope returns.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import kotlinx.coroutines.CoroutineScope

// Loads the next page of the summary list.
private class SummaryListNextPageLoad(
    private val fragment: MarginBalanceListFragment
) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return with(fragment) {
            launchInScope(scope, showProgress = false, condition = MarginBalanceDisplayType.SUMMARIZE.toString()) {
                vm.summaryRequest.loadNextPage(screenId)
            }
        }
    }
}
