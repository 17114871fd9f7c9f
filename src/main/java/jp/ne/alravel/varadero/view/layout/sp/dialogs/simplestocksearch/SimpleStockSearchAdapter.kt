/*
 * Builds the row views for the simple stock search list. It maps each view type number to one of
 * four cell classes and uses SimpleStockSearchListFactory for every section. showExtendedInfo is
 * passed only to the stock result cell.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.content.Context
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.ItemTreeController
import simplex.laguna.ui.views.list.WrappedListViewModel

class SimpleStockSearchAdapter(vm: WrappedListViewModel<SimpleStockSearchItem>,
                               context: Context,
                               private val showExtendedInfo: Boolean)
  : BindingListAdapter<SimpleStockSearchItem, WrappedListViewModel<SimpleStockSearchItem>>(vm, context) {

  /**
   * Any number outside 0 to 3 throws. A new row kind must therefore get a number here and in
   * findPosition together.
   */
  override fun createCellForType(viewType: Int, context: Context): BindingListCell<out DiffableItem> {
    // View types match SimpleStockSearchListFactory.findPosition
    return when (viewType) {
      0 ->
        SimpleStockSearchHistoryCell(context)
      1 ->
        SimpleStockSearchResultCell(context, showExtendedInfo)
      2 ->
        SimpleStockSearchExceedCountCell(context)
      3 ->
        SimpleStockSearchResultHeaderCell(context)
      else -> throw RuntimeException("invalid view type")
    }
  }

  /**
   * The model is not inspected; every section gets a fresh factory over the same view model and
   * context.
   */
  override fun createSectionController(model: DiffableItem): ItemTreeController {
    return SimpleStockSearchListFactory(viewModel, context)
  }
}
