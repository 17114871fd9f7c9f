/*
 * Adapter for the favorites list that turns each view type id into a cell and picks the section
 * controller for the current display mode. Ids come in pairs of a registered-symbol cell and an
 * add cell: 17/18, 33/34 and 49/50 match the heat-map, detail and chart delegates. Set viewType
 * before sections are built, because it is read only when a controller is created.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.varadero.enums.FavoriteViewType
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewHolder
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.ItemTreeController
import simplex.laguna.ui.views.list.SectionedListViewModel

class FavoriteListAdapter(vm: SectionedListViewModel<CellItem>, context: Context) : BindingListAdapter<CellItem, SectionedListViewModel<CellItem>>(vm, context) {
  /**
   * Emits each position as it is bound; as a PublishSubject it replays nothing to later
   * subscribers.
   */
  val positionSubject: PublishSubject<Int> = PublishSubject.create()
  var viewType: FavoriteViewType? = null

  override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
    // Ids 2, 34 and 50 all share SimpleAddSymbolCell; any id outside the eight listed throws.
    return when (viewType) {
      1  -> SimpleRegisteredSymbolCell(context)
      2  -> SimpleAddSymbolCell(context)
      17 -> HeatMapRegisteredSymbolCell(context)
      18 -> HeatMapAddSymbolCell(context)
      33 -> DetailRegisteredSymbolCell(context)
      34 -> SimpleAddSymbolCell(context)
      49 -> ChartRegisteredSymbolCell(context)
      50 -> SimpleAddSymbolCell(context)
      else -> throw RuntimeException("invalid view type")
    }
  }

  override fun onBindViewHolder(holder: BindingListViewHolder, i: Int) {
    super.onBindViewHolder(holder, i)
    positionSubject.onNext(i)
  }

  /**
   * A null viewType falls back to SIMPLE, and each call builds a new delegate.
   */
  override fun createSectionController(model: DiffableItem): ItemTreeController = when(viewType ?: FavoriteViewType.SIMPLE) {
    FavoriteViewType.SIMPLE   -> SimpleListDelegate(viewModel, context)
    FavoriteViewType.HEAT_MAP -> HeatMapListDelegate(viewModel, context)
    FavoriteViewType.DETAIL   -> DetailListDelegate(viewModel, context)
    FavoriteViewType.CHART    -> ChartListDelegate(viewModel, context)
  }
}
