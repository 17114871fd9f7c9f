/*
 * Tells the list which cell type each search item needs, using the numbers the adapter turns into
 * cells. It gives every row the same size.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.content.Context
import simplex.laguna.ui.util.toPx
import simplex.laguna.ui.views.list.BindingListCellConfig
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.WrappedListViewModel

class SimpleStockSearchListFactory(vm: WrappedListViewModel<SimpleStockSearchItem>,
                                   context: Context)
  : BindingListCellConfig(vm, context) {

  // 0: search history, 1: stock result, 2: exceed count, 3: result header
  override fun findPosition(model: DiffableItem): Int {
    // Any model other than these four yields -1, which is none of the adapter's cell types.
    return when (model) {
      is KeywordSearchHistoryItem ->
        0
      is StockSearchResultItem ->
        1
      is SimpleStockSearchExceedCountCellModel ->
        2
      is KeywordMatchedHeaderCell ->
        3
      else -> -1
    }
  }

  /**
   * The model is ignored, so each row gets the size of 50 run through toPx.
   */
  override fun getDepth(model: DiffableItem): Int {
    return context.toPx(50)
  }
}
