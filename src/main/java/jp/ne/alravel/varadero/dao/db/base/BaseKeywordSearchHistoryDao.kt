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
open class BaseKeywordSearchHistoryDao(database: SQLiteDatabase) : BaseDao<KeywordSearchHistory>(database,KeywordSearchHistoryTable.instance.tableName) {
    override fun toColumnValues(bean: KeywordSearchHistory): Array<Any> {
        return arrayOf(bean.keyword)
    }

    /**
     * searchDate is stored as text from formatDate, and parseDate must accept that
     * same text when the row is read back.
     */
    override val valuesBinder = { values: ContentValues, bean: KeywordSearchHistory ->
        values.put(KeywordSearchHistoryTable.instance.keywordColumn.name, bean.keyword)
        values.put(KeywordSearchHistoryTable.instance.searchDateColumn.name,formatDate(bean.searchDate))
    }

    override val cursorMapper = fun(cursor: Cursor): KeywordSearchHistory {
        return KeywordSearchHistory(cursor.getString(KeywordSearchHistoryTable.instance.keywordColumn)).apply {
            // A null column stays null, so parseDate is only called with a stored string.
            val searchDate = cursor.getStringOrNull(KeywordSearchHistoryTable.instance.searchDateColumn)
            this.searchDate = if(searchDate != null) parseDate(searchDate) else null
        }
    }

    /**
     * The keyword itself is the key, so searching the same keyword again maps to the same row.
     */
    override val primaryKeys = arrayOf(KeywordSearchHistoryTable.instance.keywordColumn.name)

    override val columns = arrayOf(KeywordSearchHistoryTable.instance.keywordColumn.name,KeywordSearchHistoryTable.instance.searchDateColumn.name)
}
