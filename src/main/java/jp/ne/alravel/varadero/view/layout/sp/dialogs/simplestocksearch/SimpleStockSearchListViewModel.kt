/*
 * Turns the search items into list sections and shows a single placeholder row when there is
 * nothing to list. The placeholder text depends on whether the search keyword is empty.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.content.Context
import io.reactivex.Observable
import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.EmptyCellModel
import simplex.laguna.ui.views.list.WrappedListViewModel

class SimpleStockSearchListViewModel(private val context: Context,
                                     private val isEmptyKeyword: Observable<Boolean>)
  : WrappedListViewModel<SimpleStockSearchItem>() {

  override fun toSections(list: List<SimpleStockSearchItem>): List<DiffableItem> {
    // For example, no results for a typed keyword show the M0012 string, while no items with an
    // empty keyword show an empty message.
    if (list.isEmpty()) {
      // evaluateValue reads the observable's current value at the moment the sections are built.
      val message = if (isEmptyKeyword.evaluateValue()) "" else context.getString(R.string.M0012)
      return listOf(EmptyCellModel(message))
    }
    return super.toSections(list)
  }

  /**
   * The placeholder forms a section on its own rather than going through the base class grouping.
   */
  override fun toSection(model: DiffableItem): List<DiffableItem> {
    return when (model) {
      is EmptyCellModel -> listOf(model)
      else -> super.toSection(model)
    }
  }
}
