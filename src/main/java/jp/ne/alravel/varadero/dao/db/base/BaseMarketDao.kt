/*
 * Maps Market beans to and from the table named by MarketTable, as an open subclass of BaseDao
 * keyed by exchangeCode together with code. All four column names come from MarketTable.instance.
 * valuesBinder, cursorMapper and columns use them in one order: exchangeCode, code, name, nameEng.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.Market
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * 市場情報のデータベースオブジェクトです。
 */
open class BaseMarketDao(database: SQLiteDatabase) : BaseDao<Market>(database, MarketTable.instance.tableName) {
    /**
     * The order exchangeCode then code matches primaryKeys and the argument order of the Market
     * constructor in cursorMapper.
     */
    override fun toColumnValues(bean: Market): Array<Any> {
        return arrayOf(bean.exchangeCode,bean.code)
    }

    override val valuesBinder = { values: ContentValues, bean: Market ->
        values.put(MarketTable.instance.exchangeCodeColumn.name, bean.exchangeCode)
        values.put(MarketTable.instance.codeColumn.name, bean.code)
        values.put(MarketTable.instance.nameColumn.name, bean.name)
        values.put(MarketTable.instance.nameEngColumn.name, bean.nameEng)
    }

    override val cursorMapper = fun(cursor: Cursor): Market {
        // Both name and nameEng are read with getStringOrNull, so either may be null on the
        // returned bean.
        return Market(cursor.getString(MarketTable.instance.exchangeCodeColumn),cursor.getString(MarketTable.instance.codeColumn)).apply {
            name = cursor.getStringOrNull(MarketTable.instance.nameColumn)
            nameEng = cursor.getStringOrNull(MarketTable.instance.nameEngColumn)
        }
    }

    override val primaryKeys = arrayOf(MarketTable.instance.exchangeCodeColumn.name, MarketTable.instance.codeColumn.name)

    override val columns = arrayOf(MarketTable.instance.exchangeCodeColumn.name
            , MarketTable.instance.codeColumn.name
            , MarketTable.instance.nameColumn.name
            , MarketTable.instance.nameEngColumn.name)
}
