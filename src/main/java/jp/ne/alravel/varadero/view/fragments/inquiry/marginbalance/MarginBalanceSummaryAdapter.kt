/*
 * List adapter for the margin balance summary: it passes the summary item view model and context
 * to the library's binding adapter and creates a MarginBalanceSummaryCell for every view type.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryCell
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryItem
import simplex.laguna.ui.extensions.getRealDisplayDpWidth
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel

class MarginBalanceSummaryAdapter(
        model: BindingListViewModel<MarginBalanceSummaryItem>,
        context: Context,
        sectionMargin: Int?,
        private val fragment: MarginBalanceListFragment
) : BindingListAdapter<MarginBalanceSummaryItem, BindingListViewModel<MarginBalanceSummaryItem>>(model, context) {
    /**
     * The fragment's display width in dp is read each time a cell is created and is handed to that
     * cell.
     */
    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> =
            MarginBalanceSummaryCell(context, fragment.getRealDisplayDpWidth())
}
