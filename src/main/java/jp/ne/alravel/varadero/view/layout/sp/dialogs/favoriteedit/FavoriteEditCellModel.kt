/*
 * Holds one favorite symbol with its checked and sortable flags for the edit list. It is diffed by
 * the symbol's primaryKey and compared by content in isEqualsToObject.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import java.io.Serializable
import jp.ne.alravel.varadero.models.FavoriteSymbol
import simplex.laguna.ui.views.list.DiffableItem

class FavoriteEditCellModel(val favoriteSymbol: FavoriteSymbol, var isChecked: Boolean = false, var isSortEnabled: Boolean = true) : DiffableItem, Serializable {

    /**
     * Makes a new model that shares the same favoriteSymbol and copies both flags.
     */
    fun copy(): FavoriteEditCellModel {
        return FavoriteEditCellModel(favoriteSymbol, isChecked, isSortEnabled)
    }

    override val diffIdentifier: Any
        get() = this.favoriteSymbol.primaryKey

    /**
     * Two models count as equal when their favoriteSymbol matches and their isSortEnabled matches.
     * isChecked is not part of this comparison.
     */
    override fun isEqualsToObject(`object`: Any): Boolean {
        if (`object` !is FavoriteEditCellModel) {
            return false
        }

        if (this.favoriteSymbol != `object`.favoriteSymbol) {
            return false
        }

        return this.isSortEnabled == `object`.isSortEnabled
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
