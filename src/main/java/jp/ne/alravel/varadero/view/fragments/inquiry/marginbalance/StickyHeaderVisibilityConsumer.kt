/*
 * Animates the sticky header's height to a size converted to pixels, 198 (62 plus 136) when the
 * flag is true and 62 when false, with a callback that invalidates both list view models.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import io.reactivex.functions.Consumer
import simplex.laguna.ui.util.DimensionUtils

internal class StickyHeaderVisibilityConsumer(
    private val fragment: MarginBalanceListFragment
) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        // Without an attached context nothing is animated.
        fragment.context?.let { context ->
            val heightDiff = 136
            val base = 62
            fragment.stickyHeader.animateHeight(
                DimensionUtils.toPixels(context, base + if (it) heightDiff else 0),
                key = "shrink"
            ) {
                fragment.viewModel.individualRequest.bindingListViewModel.invalidate()
                fragment.viewModel.summaryRequest.bindingListViewModel.invalidate()
            }
        }
    }
}
