/*
 * Keeps the editable list of favorite market indices, compares it with the stored setting and
 * writes it back. reloadList or applyRestoredList must run first, because they set the snapshot
 * that hasChanges compares against. Toggles and moves change only the list models until
 * saveSortOrder stores them with sort orders taken from their positions.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.market

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.extensions.copyIndex
import jp.ne.alravel.varadero.models.isForeign
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.views.list.BindingListViewModel

class MarketIndexConfigViewModel(override val kodein: Kodein) : KodeinAware {
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Snapshot of the stored favorites, used only as the baseline for hasChanges.
     */
    private var favoriteMarketIndices: List<FavoriteMarketIndex>? = null

    val list = BindingListViewModel<MarketIndexConfigCellModel>()

    fun hasChanges(): Boolean {
        // With no snapshot yet, the list counts as changed.
        val currentSetting = favoriteMarketIndices ?: return true
        // zip pairs rows by position and stops at the shorter list. For example, swapping the
        // first two rows makes the symbols differ at index 0, so the result is true.
        currentSetting
                .zip(list.items.map { it.model })
                .forEach {
                    if (it.first.symbol != it.second.symbol || it.first.visible != it.second.visible)
                        return true
                }

        return false
    }

    fun restoreList(savedInstanceState: List<MarketIndexConfigCellModel>?) {
        if (savedInstanceState != null) {
            applyRestoredList(savedInstanceState)
        } else {
            reloadList()
        }
    }

    fun reloadList() {
        val favorites = FavoriteMarketIndex.allIndices.also {
            favoriteMarketIndices = it
        }.map { it.copyIndex() }.also {
            // fetchSymbol is called on each index before the symbol is checked for being foreign.
            it.forEach { it.fetchSymbol() }
        }

        val loggedIn = loginSessionHolder.isLoggedIn

        list.items = favorites.map {
            // Symbols that are not a MarketIndex are treated as domestic.
            val isForeign = (it.symbol as? MarketIndex)?.isForeign ?: false
            // Domestic indices are always editable; a foreign one is editable only while logged
            // in.
            val isEditable = loggedIn || !isForeign

            MarketIndexConfigCellModel(it, isEditable)
        }
    }

    fun applyRestoredList(restoredList: List<MarketIndexConfigCellModel>) {
        // The snapshot is read from storage again, because the restored list carries only the cell
        // models.
        favoriteMarketIndices = FavoriteMarketIndex.allIndices
        list.items = restoredList
    }

    fun saveSortOrder() {
        if (!hasChanges()) {
            return
        }
        // Each model is saved with sortOrder set to its row index, so the third row gets 2.
        FavoriteMarketIndex.saveAll(list.items
                .mapIndexed { index, marketIndexConfigCellModel ->
                    marketIndexConfigCellModel.model.sortOrder = index
                    marketIndexConfigCellModel.model
                })
    }

    fun toggleVisibility(item: MarketIndexConfigCellModel) {
        if (!item.isEditable) return
        item.model.visible = !item.model.visible
        // The items are set to themselves, so the list is reassigned after the model has changed.
        list.items = list.items
    }
}
