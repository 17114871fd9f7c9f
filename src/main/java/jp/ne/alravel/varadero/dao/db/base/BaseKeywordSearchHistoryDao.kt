package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.KeywordSearchHistory
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * キーワード検索履歴のデータベースオブジェクトです。
 */
open class BaseKeywordSearchHistoryDao(database: SQLiteDatabase) : BaseDao<KeywordSearchHistory>(database,KeywordSearchHistoryTable.tableName) {
    override fun toColumnValues(bean: KeywordSearchHistory): Array<Any?> {
        return arrayOf(bean.keyword)
    }

    /**
     * searchDate is stored as text from formatSearchDate, and parseSearchDate must accept that
     * same text when the row is read back.
     */
    override val mapBeanToValues = { values: ContentValues, bean: KeywordSearchHistory ->
        values.put(KeywordSearchHistoryTable.keywordColumn.name, bean.keyword)
        values.put(KeywordSearchHistoryTable.searchDateColumn.name,formatSearchDate(bean.searchDate))
    }

    override val mapCursorToBean = fun(cursor: Cursor): KeywordSearchHistory {
        return KeywordSearchHistory(cursor.getString(KeywordSearchHistoryTable.keywordColumn)).apply {
            // A null column stays null, so parseSearchDate is only called with a stored string.
            val searchDate = cursor.getStringOrNull(KeywordSearchHistoryTable.searchDateColumn)
            this.searchDate = if(searchDate != null) parseSearchDate(searchDate) else null
        }
    }

    /**
     * The keyword itself is the key, so searching the same keyword again maps to the same row.
     */
    override val primaryKeys = arrayOf(KeywordSearchHistoryTable.keywordColumn.name)

    override val columns = arrayOf(KeywordSearchHistoryTable.keywordColumn.name,KeywordSearchHistoryTable.searchDateColumn.name)
}
