/*
 * Adds the header search-condition button, bound to the view model's searchCondition, with a
 * config modal built from StockBalanceListConfigFragment under the fragment's modal id.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.view.ViewManager

import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.varadero.view.components.layoutHeaderConditionButton

import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.style.with

internal class LayoutConditionLambda(private val receiver: StockBalanceListFragment): Function1<ViewManager, Unit> {

  override operator fun invoke(it: ViewManager) {
    // Both lambdas are evaluated when invoked, so the argument map holds the condition's current
    // value; the returned disposable joins destroyViewDisposables.
    it.layoutHeaderConditionButton(
      receiver,
      receiver.vm.searchCondition,
      { StockBalanceListConfigFragment() },
      StockBalanceListFragment.getConfigModalId(receiver),
      { mapOf("searchCondition" to receiver.vm.searchCondition.optionalValue()) }
    ).addTo(receiver.destroyViewDisposables)
  }
}
