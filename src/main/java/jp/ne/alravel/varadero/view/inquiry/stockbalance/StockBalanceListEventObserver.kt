/*
 * Handles events from the semi-modal. When a payload event carries a search condition, it updates
 * the list with that condition inside a fragment coroutine.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import jp.ne.alravel.varadero.dto.ScrollableRequest
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment

/**
 * セミモーダルから受け取ったイベントを処理するリスナ
 */
internal class StockBalanceListEventObserver(
        private val fragment: StockBalanceListFragment
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        // Events of any other kind, including null, are ignored.
        if (event !is ProjectSemiModalFragment.ModalEvent.PayloadEvent) return
        if (event.payload is StockBalanceListSearchCondition) {
            fragment.launch {
                val request = event.payload as StockBalanceListSearchCondition
                // The screen id is sent along with the new condition.
                fragment.vm.update(fragment.screenId, request)
            }
        }
    }
}
