/*
 * Reloads the individual margin balance list through the owner's two-stage load, tagged
 * INDIVIDUAL, with errors left enabled.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import kotlinx.coroutines.CoroutineScope

internal class MarginBalanceListRefresh(private val owner: MarginBalanceListFragment) {

    /**
     * The first stage refreshes the individual request, then fetches margin info with true, both
     * for owner.screenId.
     */
    suspend fun refresh(scope: CoroutineScope) =
        owner.runTwoStageLoad(
            scope = scope,
            disableError = false,
            tag = MarginBalanceDisplayType.INDIVIDUAL.toString(),
            fetchFirstStage = {
                owner.viewModel.individualRequest.refresh(owner.screenId)
                owner.viewModel.fetchMarginInfo(true, owner.screenId)
            }
        )
}
