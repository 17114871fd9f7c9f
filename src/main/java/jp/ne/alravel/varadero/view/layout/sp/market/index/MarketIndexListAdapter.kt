/*
 * Builds the rows of a market index list from a shared list of SymbolPriceModel items, handing
 * section setup to MarketIndexListCellBinder and creating one of two cell kinds for each view
 * type.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.index

import android.content.Context

import jp.ne.alravel.varadero.view.components.symbolprice.SymbolPriceModel

import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.ItemTreeController
import simplex.laguna.ui.views.list.WrappedListViewModel

class MarketIndexListAdapter(vm: WrappedListViewModel<SymbolPriceModel>, context: Context)
    : BindingListAdapter<SymbolPriceModel, WrappedListViewModel<SymbolPriceModel>>(vm, context) {

    override fun createSectionController(model: DiffableItem): ItemTreeController =
            MarketIndexListCellBinder(viewModel, context)

    override fun createCellForType(
            viewType: Int,
            context: Context
    ): BindingListCell<*> {
        // View type 1 gives a MarketIndexListCell and 2 gives an FxListCell, matching the numbers
        // MarketIndexListCellBinder.findPosition returns for its two model types; any other value
        // throws.
        return when (viewType) {
            1 -> MarketIndexListCell(context)
            2 -> FxListCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }
}
