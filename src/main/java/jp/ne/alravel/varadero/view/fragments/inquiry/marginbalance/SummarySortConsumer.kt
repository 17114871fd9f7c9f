/*
 * Applies a new sort type to the current summary request and reissues it for the screen under the
 * summary tag, but only when the sort type has changed.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalValue

internal class SummarySortConsumer(
    private val fragment: MarginBalanceListFragment
) : Consumer<RxOptional<MarginBalanceListSortType>> {
    override fun accept(it: RxOptional<MarginBalanceListSortType>) {
        val value = it.value
        // Without a current value in the summary request subject the sort change is dropped.
        val request = fragment.viewModel.summaryRequest.getRequestSubject().optionalValue ?: return
        if (request.sortType != value) {
            request.sortType = value
            fragment.launchRequest(tag = MarginBalanceDisplayType.SUMMARIZE.toString()) {
                fragment.viewModel.summaryRequest.update(fragment.screenId, request)
            }
        }
    }
}
