/*
 * List adapter for margin balance rows: it passes the row view model and context to the library's
 * binding adapter and builds every cell, whatever its view type, as a MarginBalanceListCell.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListCell
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceRow
import simplex.laguna.ui.extensions.getRealDisplayDpWidth
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel

class MarginBalanceListAdapter(
        model: BindingListViewModel<MarginBalanceRow>,
        context: Context,
        sectionMargin: Int?,
        private val fragment: MarginBalanceListFragment
) : BindingListAdapter<MarginBalanceRow, BindingListViewModel<MarginBalanceRow>>(model, context) {
    /**
     * Each new cell gets the fragment's display width in dp, which is read again every time a cell
     * is created.
     */
    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> =
            MarginBalanceListCell(context, fragment.getRealDisplayDpWidth())
}
