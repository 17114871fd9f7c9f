package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryCellModel
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.views.list.ActionCellEvent

object MarginBalanceSummarySelector : Lambda<MarginBalanceSummaryCellModel?>(1),
    Function1<ActionCellEvent, MarginBalanceSummaryCellModel?> {
    /**
     * Returns null when the event target is any other cell model type.
     */
    override fun invoke(it: ActionCellEvent): MarginBalanceSummaryCellModel? =
        it.target as? MarginBalanceSummaryCellModel
}
