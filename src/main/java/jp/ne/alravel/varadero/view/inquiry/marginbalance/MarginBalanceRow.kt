/*
 * Wraps one balance element and its selection flag as a list item whose diff identity is its
 * index.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.IQH49Element
import simplex.laguna.ui.views.list.DiffableItem

class MarginBalanceRow(val balance: IQH49Element, val isSelected: Boolean, private val index: Int) : DiffableItem {
    // Properties

    override val diffIdentifier: Any = index

    /**
     * Equality is by reference, so a rebuilt row with identical data still counts as changed.
     */
    override fun isEqualsToObject(other: Any): Boolean = this === other
}
