/*
 * Tells the sectioned favorites list which cell layout each item uses and how tall it is. Stock
 * cells get slot 1, the add-symbol row gets slot 2, and anything else gets -1.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.list.BindingListCellConfig
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.list.SectionedListViewModel

class SimpleListDelegate(
        vm: SectionedListViewModel<CellItem>,
        context: Context,
) : BindingListCellConfig(vm, context) {
    override fun findPosition(model: DiffableItem): Int {
        return when (model) {
            is FavoriteStockCellModel -> 1
            is FavoriteAddSymbolModel -> 2
            else -> -1
        }
    }

    /**
     * The add-symbol row is 48 dip tall. Every other slot, including -1, is 88 dip.
     */
    override fun getDepth(model: DiffableItem): Int {
        return when (findPosition(model)) {
            2 -> dip(context, 48)
            else -> dip(context, 88f)
        }
    }
}
