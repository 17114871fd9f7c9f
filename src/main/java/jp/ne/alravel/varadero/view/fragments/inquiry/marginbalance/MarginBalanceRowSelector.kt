/*
 * Maps a cell action event to its target if that target is a MarginBalanceRow, otherwise to null,
 * as a one-argument function.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceRow
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.views.list.ActionCellEvent

object MarginBalanceRowSelector : Lambda<MarginBalanceRow?>(1),
    Function1<ActionCellEvent, MarginBalanceRow?> {
    override fun invoke(it: ActionCellEvent): MarginBalanceRow? =
        it.target as? MarginBalanceRow
}
