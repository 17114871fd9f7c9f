/*
 * Reacts to a new display type: inside a fragment request tagged with the type's name, it applies
 * the type to the fragment with animation, then resumes the individual or summary request for the
 * fragment's screen id.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import io.reactivex.functions.Consumer
import simplex.laguna.core.rx.RxOptional

internal class DisplayTypeConsumer(
    private val fragment: MarginBalanceListFragment
) : Consumer<RxOptional<MarginBalanceDisplayType>> {
    override fun accept(it: RxOptional<MarginBalanceDisplayType>) {
        fragment.launchRequest(tag = it.value?.toString()) {
            fragment.applyDisplayTypeTo(it.value, animate = true)
            suspend fun reflectRecyclerViewSelection(value: MarginBalanceDisplayType) {
                when (value) {
                    MarginBalanceDisplayType.INDIVIDUAL -> {
                        fragment.viewModel.individualRequest.onResume(fragment.screenId)
                    }
                    MarginBalanceDisplayType.SUMMARIZE -> {
                        fragment.viewModel.summaryRequest.onResume(fragment.screenId)
                    }
                    else -> {
                    }
                }
            }
            // An empty value returns from the launch block after the apply call has run, so
            // nothing is resumed.
            reflectRecyclerViewSelection(value = it.value ?: return@launchRequest)
        }
    }
}
