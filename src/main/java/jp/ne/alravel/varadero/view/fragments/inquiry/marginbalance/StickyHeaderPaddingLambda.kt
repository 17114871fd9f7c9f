/*
 * View callback that merges the sticky-header top padding style into the given group, passing
 * itself so that the style can reach the fragment.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.view.ViewGroup
import simplex.laguna.ui.style.mergeStyleWith

class StickyHeaderPaddingLambda(val fragment: MarginBalanceListFragment) : (ViewGroup) -> Unit {
    override fun invoke(viewGroup: ViewGroup) { viewGroup.mergeStyleWith(StickyHeaderPaddingStyle(this)) }
}
