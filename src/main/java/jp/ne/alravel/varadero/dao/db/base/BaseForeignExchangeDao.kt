/*
 * Maps ForeignExchange beans to and from the table named by ForeignExchangeTable, as an open
 * subclass of BaseDao. Every column name is taken from the one ForeignExchangeTable.instance. That
 * way valuesBinder, cursorMapper, primaryKeys and columns all refer to the same four columns:
 * code, exchangeCode, name and quoteDigit. A row is keyed by the pair code and exchangeCode.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.ForeignExchange
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * 為替情報のデータベースオブジェクトです。
 */
open class BaseForeignExchangeDao(database: SQLiteDatabase) : BaseDao<ForeignExchange>(database, ForeignExchangeTable.instance.tableName) {
    /**
     * Returns the key values in the order that primaryKeys names their columns, code first and
     * then exchangeCode.
     */
    override fun toColumnValues(bean: ForeignExchange): Array<Any> {
        return arrayOf(bean.code,bean.exchangeCode)
    }

    override val valuesBinder = { values:ContentValues,bean: ForeignExchange ->
        values.put(ForeignExchangeTable.instance.codeColumn.name, bean.code)
        values.put(ForeignExchangeTable.instance.exchangeCodeColumn.name, bean.exchangeCode)
        values.put(ForeignExchangeTable.instance.nameColumn.name, bean.name)
        values.put(ForeignExchangeTable.instance.quoteDigitColumn.name, bean.quoteDigit)
    }

    override val cursorMapper = fun(cursor: Cursor): ForeignExchange {
        // The two key columns are read with getString and passed to the constructor. Only name
        // goes through getStringOrNull, so it is the one text value here that may come back null.
        return ForeignExchange(cursor.getString(ForeignExchangeTable.instance.codeColumn),cursor.getString(ForeignExchangeTable.instance.exchangeCodeColumn)).apply {
            name = cursor.getStringOrNull(ForeignExchangeTable.instance.nameColumn)
            quoteDigit = cursor.getInt(ForeignExchangeTable.instance.quoteDigitColumn)
        }
    }

    override val primaryKeys = arrayOf(ForeignExchangeTable.instance.codeColumn.name, ForeignExchangeTable.instance.exchangeCodeColumn.name)

    override val columns = arrayOf(ForeignExchangeTable.instance.codeColumn.name
            , ForeignExchangeTable.instance.exchangeCodeColumn.name
            , ForeignExchangeTable.instance.nameColumn.name
            , ForeignExchangeTable.instance.quoteDigitColumn.name)
}
