/*
 * Handles events from a semi-modal for the summary list. An event passes only if it is a
 * PayloadEvent whose payload is a MarginBalanceSummarySearchCondition. That condition is passed to
 * the view model's summary request, inside fragment launch tagged SUMMARIZE.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment

internal class SummaryModalHandler(
    private val fragment: MarginBalanceListFragment
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        // Any other event type or payload type falls through the safe casts and does nothing.
        with(fragment) {
            (event as? ProjectSemiModalFragment.ModalEvent.PayloadEvent)?.payload
                ?.let { it as? MarginBalanceSummarySearchCondition }
                ?.let { searchCondition ->
                    launch(condition = MarginBalanceDisplayType.SUMMARIZE.toString()) {
                        vm.summaryRequest.update(screenId, searchCondition)
                    }
                }
        }
    }
}
