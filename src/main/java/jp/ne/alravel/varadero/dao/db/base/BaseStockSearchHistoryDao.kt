/*
 * Maps stock search history entries for BaseDao, with the search condition text itself as the
 * primary key, so two entries with the same condition text share a key. The binder writes the
 * condition, the search type's rawValue and the date through formatDate. The cursor mapper
 * reverses each step, passing the condition to the constructor and setting the type and date
 * afterwards.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.StockSearchHistory
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseStockSearchHistoryDao(db: SQLiteDatabase) : BaseDao<StockSearchHistory>(db, StockSearchHistoryTable.instance.tableName) {

    private val keyColumns = arrayOf(StockSearchHistoryTable.instance.searchConditionColumn.name)


    private val beanToValuesMapper = { values: ContentValues, bean: StockSearchHistory ->
        values.put(StockSearchHistoryTable.instance.searchConditionColumn.name, bean.searchCondition)
        values.put(StockSearchHistoryTable.instance.searchTypeColumn.name, bean.searchType?.rawValue)
        values.put(StockSearchHistoryTable.instance.searchDateColumn.name, formatDate(bean.searchDate))
        Unit
    }

    /**
     * searchCondition is read with getString, not the nullable getter, because it is the key the
     * constructor takes.
     */
    private val cursorToBeanMapper = { cursor: Cursor ->
        StockSearchHistory(
                searchCondition = cursor.getString(StockSearchHistoryTable.instance.searchConditionColumn)
            ).apply {
                searchType = StockSearchType.fromDatabaseValue(cursor.getStringOrNull(StockSearchHistoryTable.instance.searchTypeColumn))
                // parseDate runs only for a non-null column value, so a row without a date yields
                // a null searchDate.
                searchDate = cursor.getStringOrNull(StockSearchHistoryTable.instance.searchDateColumn)?.let { parseDate(it) }
        }
    }


    /**
     * The condition string is the whole key, matching keyColumns.
     */
    override fun toColumnValues(bean: StockSearchHistory) = arrayOf<Any>(
        bean.searchCondition
    )


    override val valuesBinder: (ContentValues, StockSearchHistory) -> Unit get() = beanToValuesMapper

    override val cursorMapper: (Cursor) -> StockSearchHistory get() = cursorToBeanMapper

    override val columns = arrayOf(
            StockSearchHistoryTable.instance.searchConditionColumn.name,
            StockSearchHistoryTable.instance.searchTypeColumn.name,
            StockSearchHistoryTable.instance.searchDateColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns
}
