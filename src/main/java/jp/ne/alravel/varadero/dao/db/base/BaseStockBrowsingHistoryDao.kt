/*
 * Maps StockBrowsingHistory beans to and from their table for BaseDao. A row is identified by the
 * stock code and exchange code pair, which the constructor requires. The browsing date is stored
 * through formatDate and read back through parseDate. The key column names and toColumnValues must
 * list the key parts in the same order.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseStockBrowsingHistoryDao(db: SQLiteDatabase) : BaseDao<StockBrowsingHistory>(db, StockBrowsingHistoryTable.instance.tableName) {

    /**
     * Built once; primaryKeys returns this same array instance on every call.
     */
    private val keyColumns = arrayOf(
            StockBrowsingHistoryTable.instance.stockCodeColumn.name,
            StockBrowsingHistoryTable.instance.exchangeCodeColumn.name
    )


    private val beanToValuesMapper = { values: ContentValues, bean: StockBrowsingHistory ->
        values.put(StockBrowsingHistoryTable.instance.stockCodeColumn.name, bean.stockCode)
        values.put(StockBrowsingHistoryTable.instance.exchangeCodeColumn.name, bean.exchangeCode)
        values.put(StockBrowsingHistoryTable.instance.browsingDateColumn.name, formatDate(bean.browsingDate))
        Unit
    }

    private val cursorToBeanMapper = { cursor: Cursor ->
        StockBrowsingHistory(
                stockCode = cursor.getString(StockBrowsingHistoryTable.instance.stockCodeColumn),
                exchangeCode = cursor.getString(StockBrowsingHistoryTable.instance.exchangeCodeColumn)
            ).apply {
                // A null date column skips parseDate and leaves browsingDate null, so a row saved
                // without a date reads back without one.
                browsingDate = cursor.getStringOrNull(StockBrowsingHistoryTable.instance.browsingDateColumn)?.let { parseDate(it) }
        }
    }


    /**
     * Key values, stock code then exchange code, matching keyColumns position by position.
     */
    override fun toColumnValues(bean: StockBrowsingHistory) = arrayOf<Any>(
        bean.stockCode, bean.exchangeCode
    )


    override val valuesBinder: (ContentValues, StockBrowsingHistory) -> Unit get() = beanToValuesMapper

    override val cursorMapper: (Cursor) -> StockBrowsingHistory get() = cursorToBeanMapper

    /**
     * Lists the same three names in the order the binder puts them.
     */
    override val columns = arrayOf(
            StockBrowsingHistoryTable.instance.stockCodeColumn.name,
            StockBrowsingHistoryTable.instance.exchangeCodeColumn.name,
            StockBrowsingHistoryTable.instance.browsingDateColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns
}
