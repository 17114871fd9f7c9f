package jp.ne.alravel.varadero.dao.db

import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseStockSearchHistoryDao
import jp.ne.alravel.varadero.dao.db.base.StockSearchHistoryTable
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.StockSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Date

class StockSearchHistoryDao constructor(kodein: Kodein) : BaseStockSearchHistoryDao(kodein.direct.instance<SQLiteDatabase>()) {
    fun updateBySearchCondition(searchCondition: IStockSearchCondition) {
        // A null JSON string skips both the save and the trim below.
        searchCondition.toJsonString()?.let { jsonString ->
            upsert(StockSearchHistory(jsonString).apply {
                // Stamped with the current time so the ascending-date trim below removes older
                // entries before this one.
                searchDate = Date()
                searchType = searchCondition.searchType
            })

            // Keep at most 20 entries; drop the first one by search date when exceeded
            if (count() > 20) {
                // Only one row goes per call, so a table above 21 rows shrinks by one per search.
                findFirst {
                    orderByAsc(StockSearchHistoryTable.instance.searchDateColumn.name)
                }?.also { history ->
                    delete(history)
                }
            }
        }
    }

    /**
     * Rows in the given column order (none: table order), at most limit rows when limit is set.
     */
    fun find(orderings: List<OrderingTerm>, limit: Int?): List<StockSearchHistory> = findAllSorted(orderings, limit)
}
