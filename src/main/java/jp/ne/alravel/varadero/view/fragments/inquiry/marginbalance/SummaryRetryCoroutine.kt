/*
 * Retry action for the summary list. It re-applies the stored summary search condition for this
 * screen, calling the update directly rather than through launch.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import kotlinx.coroutines.CoroutineScope

private class SummaryRetryCoroutine(
    private val fragment: MarginBalanceListFragment,
    private val condition: MarginBalanceSummarySearchCondition
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.vm.summaryRequest.update(fragment.screenId, condition)
    }
}
