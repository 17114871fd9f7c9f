/*
 * Holds the search screen's browsing and search histories as list subjects for views to observe.
 * loadHistories reads both tables newest first and pushes each list once per call.
 * saveSearchCondition hands the condition to the search-history model, and dispose completes both
 * subjects.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import jp.ne.alravel.varadero.dao.db.base.StockBrowsingHistoryTable
import jp.ne.alravel.varadero.dao.db.base.StockSearchHistoryTable
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.models.extensions.findStockBrowsingHistories
import jp.ne.alravel.varadero.models.extensions.find

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.core.rx.listSubject

class SearchTopViewModel(override val kodein: Kodein) : KodeinAware {
    val browsingHistories = listSubject<StockBrowsingHistory>()
    val searchHistories = listSubject<StockSearchHistory>()

    fun loadHistories() {
        // delisted stocks are left out of the browsing history
        browsingHistories.onNext(
            StockBrowsingHistory.findStockBrowsingHistories(arrayOf(StockBrowsingHistoryTable.instance.browsingDateColumn.toDescendingTerm()))
                .filter { it.stock?.let { stock -> !stock.isDelisting } ?: false }
        )

        // Search histories are pushed without filtering, sorted by search date descending.
        searchHistories.onNext(
            StockSearchHistory.find(StockSearchHistoryTable.instance.searchDateColumn.toDescendingTerm())
        )
    }

    fun saveSearchCondition(searchCondition: IStockSearchCondition) {
        // Whether anything is stored depends on the model's own check, and the subjects do not
        // change until loadHistories runs again.
        StockSearchHistory.saveConditionIfEnabled(searchCondition)
    }

    /** Ends both history streams; the view model is not used after its fragment is destroyed. */
    fun dispose() {
        browsingHistories.onComplete()
        searchHistories.onComplete()
    }
}
