/*
 * Wraps a FavoriteMarketIndex and an editable flag as a serializable, diffable list item; the
 * constructor calls fetchSymbol, and title then reads the fetched symbol's name.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.market

import java.io.Serializable
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import simplex.laguna.ui.views.list.DiffableItem

class MarketIndexConfigCellModel(
        val model: FavoriteMarketIndex,
        val isEditable: Boolean): DiffableItem, Serializable {

    init {
        model.fetchSymbol()
    }

    override val diffIdentifier: Any? get() = model.primaryKey

    /**
     * The visible flag is checked on its own, next to model equality and editability, so a change
     * in visibility makes two items unequal.
     */
    override fun isEqualsToObject(o: Any) =
            when {
                o !is MarketIndexConfigCellModel -> false
                model != o.model -> false
                model.visible != o.model.visible -> false
                isEditable != o.isEditable -> false
                else -> true
            }


    val title: String? get() = model.symbol?.name

    val visible: Boolean get() = model.visible && isEditable

    companion object {
        private const val serialVersionUID = 1L
    }
}
