/*
 * Wraps one trade tick with its stock and list number; diffing matches items by that number, while
 * equality requires the very same instance.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.tick

import jp.ne.alravel.varadero.dto.IQH01Element
import jp.ne.alravel.varadero.models.Stock

import simplex.laguna.ui.views.list.DiffableItem

class TickItem(val element: IQH01Element, val stock: Stock, val index: Int) : DiffableItem {
    override val diffIdentifier: Any = index

    override fun isEqualsToObject(o: Any) = this === o
}
