/*
 * Wraps one summary row with the search flag and its row number. The row number is its diff
 * identity, while content equality holds only for the same instance, so a rebuilt item at the same
 * position always counts as changed.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import simplex.laguna.ui.views.list.DiffableItem

class MarginBalanceSummaryItem(val balance: IQH83MarginSummary, val searchActive: Boolean, private val position: Int) : DiffableItem{
  override val diffIdentifier: Any = position

  override fun isEqualsToObject(o1: Any): Boolean {
    return this === o1
  }
}
