/*
 * Keeps a capped history of viewed stocks, keyed by stock code and exchange code. Each valid view
 * is upserted with the current time as its browsing date. When count() then exceeds MAXIMUM_COUNT,
 * the row with the earliest browsing date is deleted. findStockBrowsingHistories hands its
 * orderings and limit to the base helper.
 */
package jp.ne.alravel.varadero.dao.db

import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseStockBrowsingHistoryDao
import jp.ne.alravel.varadero.dao.db.base.StockBrowsingHistoryTable
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Date

/**
 * Dao for 銘柄閲覧履歴
 */
class StockBrowsingHistoryDao(kodein: Kodein) : BaseStockBrowsingHistoryDao(kodein.direct.instance<SQLiteDatabase>()) {

    companion object {
        /**
         * 最大件数
         */
        private const val MAXIMUM_COUNT = 20
    }

    /**
     * 閲覧履歴の登録
     * @param stockCode 銘柄コード
     * @param exchangeCode 市場コード
     */
    fun updateByStockCodeAndExchangeCode(stockCode: String, exchangeCode: String) {
        // If either code is blank, nothing is recorded, so no entry is stored with half a key.
        if (stockCode.isBlank() || exchangeCode.isBlank()) {
            return
        }

        val browsingHistory = StockBrowsingHistory(stockCode, exchangeCode)
        browsingHistory.browsingDate = Date()
        upsert(browsingHistory)

        if (count() > MAXIMUM_COUNT) {
            // 最大件数超えの場合、一番古いデータが削除
            val oldest = findFirst {
                // Ascending browsing date makes findFirst return the least recently viewed entry;
                // for example, 21 rows after the upsert drop to 20.
                orderByAsc(StockBrowsingHistoryTable.instance.browsingDateColumn.name)
            }
            if (oldest != null) {
                delete(oldest)
            }
        }
    }

    /**
     * Rows in the given column order, at most limit rows when limit is set.
     */
    fun findStockBrowsingHistories(orderings: List<OrderingTerm>, limit: Int?): List<StockBrowsingHistory> = findAllSorted(orderings, limit)
}
