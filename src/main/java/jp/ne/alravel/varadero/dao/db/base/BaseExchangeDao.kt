/*
 * Converts Exchange objects to and from ExchangeTable rows for BaseDao. The key is the code alone,
 * and the name and short name are optional data columns.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.Exchange
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseExchangeDao(db: SQLiteDatabase):
        BaseDao<Exchange>(db,
                ExchangeTable.instance.tableName) {

    override val valuesBinder: (ContentValues, Exchange) -> Unit get() {
        return mapBeanToValues
    }

    /**
     * Stores code, name and nameShort under the same three column names that allColumns lists.
     */
    private val mapBeanToValues: (ContentValues, Exchange) -> Unit = { values, obj ->
        values.put(ExchangeTable.instance.codeColumn.name, obj.code)
        values.put(ExchangeTable.instance.nameColumn.name, obj.name)
        values.put(ExchangeTable.instance.nameShortColumn.name, obj.nameShort)
    }

    override val cursorMapper: (Cursor) -> Exchange get() {
        return mapCursorToBean
    }

    /**
     * Only code goes into the constructor. name and nameShort are read with getStringOrNull and
     * assigned afterwards, so a NULL column leaves them null.
     */
    private val mapCursorToBean: (Cursor) -> Exchange = { cursor ->
        val exchange = Exchange(
                cursor.getString(ExchangeTable.instance.codeColumn)
        )
        exchange.name        = cursor.getStringOrNull(ExchangeTable.instance.nameColumn)
        exchange.nameShort   = cursor.getStringOrNull(ExchangeTable.instance.nameShortColumn)
        exchange
    }

    /**
     * Returns a one-element array that pairs with the single entry in keyColumns.
     */
    override fun toColumnValues(obj: Exchange): Array<Any> {
        return arrayOf(obj.code)
    }

    override val primaryKeys: Array<String> get() {
        return this.keyColumns
    }

    override val columns: Array<String> get() {
        return this.allColumns;
    }

    private val keyColumns = arrayOf(
            ExchangeTable.instance.codeColumn.name
    )

    /**
     * Lists the same three columns that both mapping lambdas use. A new table column needs an
     * entry here and in each lambda.
     */
    private val allColumns = arrayOf(
            ExchangeTable.instance.codeColumn.name,
            ExchangeTable.instance.nameColumn.name,
            ExchangeTable.instance.nameShortColumn.name
    )
}
