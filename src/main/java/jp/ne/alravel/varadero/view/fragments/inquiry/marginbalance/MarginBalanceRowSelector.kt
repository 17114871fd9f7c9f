package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListCellModel
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.views.list.ActionCellEvent

object MarginBalanceRowSelector : Lambda<MarginBalanceListCellModel?>(1),
    Function1<ActionCellEvent, MarginBalanceListCellModel?> {
    /**
     * Returns null when the event target is any other cell model type.
     */
    override fun invoke(it: ActionCellEvent): MarginBalanceListCellModel? =
        it.target as? MarginBalanceListCellModel
}
