/*
 * Handles events from a semi-modal for the individual list. An event passes only if it is a
 * PayloadEvent whose payload is a MarginBalanceListSearchCondition. That condition is passed to
 * the view model's individual request, inside fragment launch tagged INDIVIDUAL.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment

internal class IndividualModalHandler(
    private val fragment: MarginBalanceListFragment
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        // Any other event type or payload type falls through the safe casts and does nothing.
        with(fragment) {
            (event as? ProjectSemiModalFragment.ModalEvent.PayloadEvent)?.payload
                ?.let { it as? MarginBalanceListSearchCondition }
                ?.let { searchCondition ->
                    launch(condition = MarginBalanceDisplayType.INDIVIDUAL.toString()) {
                        vm.individualRequest.update(screenId, searchCondition)
                    }
                }
        }
    }
}
