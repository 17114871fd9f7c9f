/*
 * Lays out heat-map rows. Add-symbol and stock models get view types 18 and 17 and item index 4,
 * while any other model gets index 12. Row depth comes from cachedColor whenever it holds a value.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import jp.ne.alravel.varadero.view.components.stockinfo.FavoriteCellLayout
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.list.BindingListCellConfig
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.SectionedListViewModel

class HeatMapListDelegate(vm: SectionedListViewModel<CellItem>, context: Context) : BindingListCellConfig(vm, context) {
  /**
   * Starts as FavoriteCellLayout's cell size in pixels. setSelectedIndex overwrites it with the
   * given index, and passing null makes getDepth fall back to the base class.
   */
  private var cachedColor: Int? = DimensionUtils.sizeToPx(context, FavoriteCellLayout.instance.cellSize)

  override fun indexOfItem(model: DiffableItem): Int = when(model) {
    is FavoriteAddSymbolModel, is FavoriteStockCellModel -> 4

    else -> 12
  }

  // view type ids as resolved in FavoriteListAdapter.createCellForType
  override fun findPosition(model: DiffableItem): Int = when(model) {
    is FavoriteAddSymbolModel -> 18
    is FavoriteStockCellModel -> 17
    else -> -1
  }

  override fun setSelectedIndex(index: Int?) {
    cachedColor = index
  }

  override fun getDepth(model: DiffableItem): Int {
    return cachedColor ?: super.getDepth(model)
  }
}
