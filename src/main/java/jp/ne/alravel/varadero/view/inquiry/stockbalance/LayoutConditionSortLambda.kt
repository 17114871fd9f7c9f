/*
 * Adds a picker button bound to the view model's sort condition, with options that
 * SearchSortPickerButton builds around STOCK_CODE_ASC, and sets it to show its picker through
 * ProjectSingleSelectFragment.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.view.ViewManager

import jp.ne.alravel.varadero.enums.StockBalanceListSortType
import jp.ne.alravel.varadero.view.components.SearchSortPickerButton
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment

import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.lgPickerButton
import simplex.laguna.ui.style.with

internal class LayoutConditionSortLambda(private val receiver: StockBalanceListFragment): Function1<ViewManager, Unit> {

  override operator fun invoke(it: ViewManager) {
    it.lgPickerButton(
      receiver.vm.sortCondition(),
      options = SearchSortPickerButton.options(
        StockBalanceListSortType.STOCK_CODE_ASC,
        null
      )
    ) {
      // The id is taken from getLgViewId with the fixed key "sortCondition" and assigned first,
      // because showPicker is passed that same id.
      id = receiver.getLgViewId("sortCondition")
      showPicker(receiver, id, ProjectSingleSelectFragment::class.java)
    }
  }
}
