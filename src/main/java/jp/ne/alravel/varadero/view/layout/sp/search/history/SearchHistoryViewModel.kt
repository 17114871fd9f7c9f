/*
 * Loads stored search history into a list of cell models and saves a chosen condition back to
 * history. The companion factory decides, for each entry, whether its cell is enabled under the
 * current login state.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.history

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.StockSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.views.list.WrappedListViewModel

class SearchHistoryViewModel(override val kodein: Kodein) : KodeinAware {

    val historyList = WrappedListViewModel<SearchHistoryConditionCellModel>()
    private val loginSessionHolder: LoginSessionHolder by instance()

    fun loadHistory() {
        // The list is replaced wholesale, and every entry uses the login state read once here.
        historyList.items = StockSearchHistory.getAll().map {
            CellModelFactory.createCellModel(
                    it,
                    loginSessionHolder.isLoggedIn
            )
        }
    }

    fun saveSearchCondition(searchCondition: IStockSearchCondition) {
        StockSearchHistory.saveConditionIfEnabled(searchCondition)
    }

    companion object CellModelFactory {
        // A history cell is enabled only when its condition can be used in the given login state
        fun createCellModel(model: StockSearchHistory, isLoggedIn: Boolean): SearchHistoryConditionCellModel {
            // An entry without a condition always yields a disabled cell.
            return SearchHistoryConditionCellModel(model, model.condition?.isEnabled(isLoggedIn) ?: false)
        }
    }
}
