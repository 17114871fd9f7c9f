/*
 * Gives detail-mode favorite rows their view type and height: add-symbol models map to 34, stock
 * models to 33, and getDepth derives the row height from that mapped type.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.list.BindingListCellConfig
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.SectionedListViewModel

class DetailListDelegate(vm: SectionedListViewModel<CellItem>, context: Context) : BindingListCellConfig(vm, context) {
  // view type ids as resolved in FavoriteListAdapter.createCellForType
  override fun findPosition(model: DiffableItem): Int = when(model) {
    is FavoriteAddSymbolModel -> 34
    is FavoriteStockCellModel -> 33
    else -> -1
  }

  /**
   * Only type 34 gets 48 dp; stock rows and unknown models (type -1) both get 174 dp, converted to
   * pixels.
   */
  override fun getDepth(model: DiffableItem): Int =
    if (findPosition(model) == 34) {
      DimensionUtils.dpToPx(context, 48)
    } else {
      DimensionUtils.dpToPx(context, 174)
    }
}
