/*
 * Merges into the view group's style a top padding equal to the sticky header height plus the
 * header tab height.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.view.ViewGroup

import simplex.laguna.ui.style.mergeStyleWith

internal class StockBalanceListFragmentCreateViewLambda(private val receiver: StockBalanceListFragment): Function1<ViewGroup, Unit> {
  override operator fun invoke(it: ViewGroup) {
    it.mergeStyleWith { _ -> val style = this
      val stickyHeaderHeight: Int = receiver.stickyHeader.stickyHeaderHeight()
      val headerTabHeight: Int = receiver.stickyHeader.headerTabHeight()

      // Example: heights of 120 and 48 give a top padding of 168.
      style.setPaddingTop(stickyHeaderHeight + headerTabHeight)
    }
  }
}
