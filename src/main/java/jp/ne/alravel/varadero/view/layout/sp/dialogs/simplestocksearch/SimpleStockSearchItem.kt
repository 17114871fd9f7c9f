/*
 * Base search row whose content comparison always reports equal unless a subclass overrides it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import simplex.laguna.ui.views.list.DiffableItem

abstract class SimpleStockSearchItem: DiffableItem {
    override fun isEqualsToObject(o1: Any) = true
}
