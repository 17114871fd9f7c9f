/*
 * Keeps a capped keyword search history. Each non-blank keyword is upserted with the current time
 * as its search date. When count() then exceeds MAXIMUM_COUNT, the row with the earliest search
 * date is deleted. find passes its orderings and limit straight to the base helper.
 */
package jp.ne.alravel.varadero.dao.db

import simplex.laguna.dataaccess.OrderingTerm
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseKeywordSearchHistoryDao
import jp.ne.alravel.varadero.dao.db.base.KeywordSearchHistoryTable
import jp.ne.alravel.varadero.models.KeywordSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Date

/**
 * Dao for キーワード検索履歴
 */
class KeywordSearchHistoryDao(kodein: Kodein) : BaseKeywordSearchHistoryDao(kodein.direct.instance<SQLiteDatabase>()) {

    companion object {
        /**
         * 検索履歴の最大件数
         */
        private const val MAXIMUM_COUNT = 20
    }

    /**
     * 履歴データを記録する
     */
    fun updateByKeyword(keyword: String) {
        // Blank covers empty and whitespace-only keywords, so neither kind is ever recorded.
        if (keyword.isBlank()) {
            // キーワードが無い場合、記録する不要
            return
        }

        // 履歴データの格納
        val history = KeywordSearchHistory(keyword)
        history.searchDate = Date()
        upsert(history)

        // Only one row is removed per call; for example, 21 rows after the upsert become 20.
        if (count() > MAXIMUM_COUNT) {
            // 件数の上限を超え場合、一番古い履歴データは削除
            val oldest = findFirst {
                // Ascending search date makes findFirst return the oldest entry, which is the one
                // dropped.
                orderByAsc(KeywordSearchHistoryTable.instance.searchDateColumn.name)
            }
            if (oldest != null) {
                delete(oldest)
            }
        }
    }

    /**
     * Rows in the given column order (none: table order), at most limit rows when limit is set.
     */
    fun find(orderings: List<OrderingTerm>, limit: Int?): List<KeywordSearchHistory> = findAllSorted(orderings, limit)
}
