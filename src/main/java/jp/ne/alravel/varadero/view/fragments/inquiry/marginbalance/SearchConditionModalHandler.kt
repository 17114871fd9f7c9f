/*
 * Receives events from a semi-modal fragment and, for a payload event carrying a summary search
 * condition, stores its search option on the summary request and reissues that request with the
 * condition under the summary tag.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import kotlin.jvm.internal.Lambda

internal class SearchConditionModalHandler(
    private val fragment: MarginBalanceListFragment
) : Lambda<Unit>(1),
    Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        val event = it as? ProjectSemiModalFragment.ModalEvent ?: return
        when (event) {
            is ProjectSemiModalFragment.ModalEvent.PayloadEvent -> {
                val condition = event.payload as? MarginBalanceSummarySearchCondition ?: return
                // A null search option leaves the stored option as it was, while the update below
                // still runs.
                condition.searchOption?.let { option ->
                    fragment.viewModel.summaryRequest.setSearchOption(option)
                }
                fragment.launchRequest(tag = MarginBalanceDisplayType.SUMMARIZE.toString()) {
                    fragment.viewModel.summaryRequest.update(fragment.screenId, condition)
                }
            }
            else -> {
            }
        }
    }
}
