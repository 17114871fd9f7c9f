/*
 * Handles a boolean flag: true starts a fragment request tagged with the selected display type
 * that refreshes the matching list request and force-fetches margin info for the screen; false
 * clears both list view models.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import io.reactivex.functions.Consumer
import simplex.laguna.ui.views.select.selectedValue

internal class RefreshVisibilityConsumer(
    private val fragment: MarginBalanceListFragment
) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        with(fragment) {
            with(viewModel) {
                if (it) {
                    launchRequest(tag = displayTypeSelect.selectedValue?.toString()) {
                        // With no selected display type, or one other than the two listed, neither
                        // list is refreshed, but margin info is still fetched.
                        displayTypeSelect.selectedValue?.let {
                            when (it) {
                                MarginBalanceDisplayType.INDIVIDUAL -> {
                                    individualRequest.refresh(fragment.screenId)
                                }
                                MarginBalanceDisplayType.SUMMARIZE -> {
                                    summaryRequest.refresh(fragment.screenId)
                                }
                                else -> {
                                }
                            }
                        }
                        fetchMarginInfo(isForceFetch = true, screenId = fragment.screenId)
                    }
                } else {
                    // Both lists are cleared whichever display type is selected.
                    individualRequest.bindingListViewModel.clear()
                    summaryRequest.bindingListViewModel.clear()
                }
            }
        }
    }
}
