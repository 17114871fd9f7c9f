package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import kotlinx.coroutines.CoroutineScope

// Swipe refresh of the summary list: reloads the summary request, then the margin info.
private class SummaryListSwipeRefresh(
    private val fragment: MarginBalanceListFragment
) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return with(fragment) {
            // Progress is off for the list refresh itself; the margin fetch below runs afterwards
            // in the same coroutine and shows its own progress.
            launchInScope(scope, showProgress = false, condition = MarginBalanceDisplayType.SUMMARIZE.toString()) {
                vm.summaryRequest.refresh(screenId)
                vm.fetchMarginInfo(isForceFetch = true, screenId = screenId)
            }
        }
    }
}
