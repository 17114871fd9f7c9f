package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.Exchange
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * DAO for exchanges keyed by code alone; name and nameShort are not part of the key.
 */
open class BaseExchangeDao(db: SQLiteDatabase):
        BaseDao<Exchange>(db,
                ExchangeTable.tableName) {

    override fun getValuesBinder(): (ContentValues, Exchange) -> Unit {
        return mapBeanToValues
    }

    private val mapBeanToValues: (ContentValues, Exchange) -> Unit = { values, obj ->
        values.put(ExchangeTable.codeColumn.columnName, obj.code)
        values.put(ExchangeTable.nameColumn.columnName, obj.name)
        values.put(ExchangeTable.nameShortColumn.columnName, obj.nameShort)
    }

    override fun getCursorMapper(): (Cursor) -> Exchange {
        return mapCursorToBean
    }

    private val mapCursorToBean: (Cursor) -> Exchange = { cursor ->
        val exchange = Exchange(
                cursor.getString(ExchangeTable.codeColumn)
        )
        exchange.name        = cursor.getStringOrNull(ExchangeTable.nameColumn)
        exchange.nameShort   = cursor.getStringOrNull(ExchangeTable.nameShortColumn)
        exchange
    }

    /**
     * A single value matching keyColumns, which holds only the code column.
     */
    override fun toColumnValues(obj: Exchange): Array<Any?> {
        return arrayOf(obj.code)
    }

    override fun getPrimaryKeys(): Array<String> {
        return this.keyColumns
    }

    override fun getColumns(): Array<String> {
        return this.allColumns;
    }

    private val keyColumns = arrayOf(
            ExchangeTable.codeColumn.columnName
    )

    /**
     * Key column first, then the optional display names.
     */
    private val allColumns = arrayOf(
            ExchangeTable.codeColumn.columnName,
            ExchangeTable.nameColumn.columnName,
            ExchangeTable.nameShortColumn.columnName
    )
}
