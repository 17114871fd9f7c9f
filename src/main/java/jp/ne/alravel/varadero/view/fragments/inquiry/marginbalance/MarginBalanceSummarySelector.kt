/*
 * Maps a cell action event to its target if that target is a MarginBalanceSummaryItem and to null
 * otherwise, usable as a one-argument function.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryItem
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.views.list.ActionCellEvent

object MarginBalanceSummarySelector : Lambda<MarginBalanceSummaryItem?>(1),
    Function1<ActionCellEvent, MarginBalanceSummaryItem?> {
    override fun invoke(it: ActionCellEvent): MarginBalanceSummaryItem? =
        it.target as? MarginBalanceSummaryItem
}
