/*
 * Maps MarketIndex beans to and from the table named by MarketIndexTable, as an open subclass of
 * BaseDao. A row is keyed by three columns, code, exchangeCode and securityCode. These are also
 * the three arguments the MarketIndex constructor takes in cursorMapper. Column names all come
 * from MarketIndexTable.instance, and columns lists six of them, with securityCode placed after
 * name rather than beside the other keys.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.MarketIndex
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * 市場指数のデータベースオブジェクトです。
 */
open class BaseMarketIndexDao(database: SQLiteDatabase) : BaseDao<MarketIndex>(database, MarketIndexTable.instance.tableName) {
    /**
     * The three key values follow the order of primaryKeys. That differs from columns, where name
     * sits between exchangeCode and securityCode.
     */
    override fun toColumnValues(bean: MarketIndex): Array<Any> {
        return arrayOf(bean.code,bean.exchangeCode,bean.securityCode)
    }

    override val valuesBinder = { values: ContentValues, bean: MarketIndex ->
        values.put(MarketIndexTable.instance.codeColumn.name, bean.code)
        values.put(MarketIndexTable.instance.exchangeCodeColumn.name, bean.exchangeCode)
        values.put(MarketIndexTable.instance.nameColumn.name, bean.name)
        values.put(MarketIndexTable.instance.securityCodeColumn.name, bean.securityCode)
        values.put(MarketIndexTable.instance.displayDigitColumn.name, bean.displayDigit)
        values.put(MarketIndexTable.instance.countryCodeColumn.name, bean.countryCode)
    }

    override val cursorMapper = fun(cursor: Cursor): MarketIndex {
        // The keys are read with getString and given to the constructor. name and countryCode may
        // be null through getStringOrNull, and displayDigit is read with getInt.
        return MarketIndex(cursor.getString(MarketIndexTable.instance.codeColumn),cursor.getString(MarketIndexTable.instance.exchangeCodeColumn),cursor.getString(MarketIndexTable.instance.securityCodeColumn)).apply {
            name = cursor.getStringOrNull(MarketIndexTable.instance.nameColumn)
            displayDigit = cursor.getInt(MarketIndexTable.instance.displayDigitColumn)
            countryCode = cursor.getStringOrNull(MarketIndexTable.instance.countryCodeColumn)
        }
    }

    override val primaryKeys = arrayOf(MarketIndexTable.instance.codeColumn.name
            , MarketIndexTable.instance.exchangeCodeColumn.name
            , MarketIndexTable.instance.securityCodeColumn.name)

    override val columns = arrayOf(MarketIndexTable.instance.codeColumn.name
            , MarketIndexTable.instance.exchangeCodeColumn.name
            , MarketIndexTable.instance.nameColumn.name
            , MarketIndexTable.instance.securityCodeColumn.name
            , MarketIndexTable.instance.displayDigitColumn.name
            , MarketIndexTable.instance.countryCodeColumn.name)
}
