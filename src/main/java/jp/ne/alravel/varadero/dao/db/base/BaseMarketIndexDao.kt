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
open class BaseMarketIndexDao(database: SQLiteDatabase) : BaseDao<MarketIndex>(database, MarketIndexTable.tableName) {
    /**
     * This is a three-part key in primaryKeys order: code, exchangeCode, securityCode. It differs
     * from the order of columns, where name sits between exchangeCode and securityCode.
     */
    override fun toColumnValues(bean: MarketIndex): Array<Any?> {
        return arrayOf(bean.code,bean.exchangeCode,bean.securityCode)
    }

    override val mapBeanToValues = { values: ContentValues, bean: MarketIndex ->
        values.put(MarketIndexTable.codeColumn.name, bean.code)
        values.put(MarketIndexTable.exchangeCodeColumn.name, bean.exchangeCode)
        values.put(MarketIndexTable.nameColumn.name, bean.name)
        values.put(MarketIndexTable.securityCodeColumn.name, bean.securityCode)
        values.put(MarketIndexTable.displayDigitColumn.name, bean.displayDigit)
        values.put(MarketIndexTable.countryCodeColumn.name, bean.countryCode)
    }

    override val mapCursorToBean = fun(cursor: Cursor): MarketIndex {
        // All three key columns are read as non-null strings and passed to the constructor in key
        // order. Name and countryCode may be null, and displayDigit is read as an integer.
        return MarketIndex(cursor.getString(MarketIndexTable.codeColumn),cursor.getString(MarketIndexTable.exchangeCodeColumn),cursor.getString(MarketIndexTable.securityCodeColumn)).apply {
            name = cursor.getStringOrNull(MarketIndexTable.nameColumn)
            displayDigit = cursor.getInt(MarketIndexTable.displayDigitColumn)
            countryCode = cursor.getStringOrNull(MarketIndexTable.countryCodeColumn)
        }
    }

    /**
     * Only all three columns together identify a row.
     */
    override val primaryKeys = arrayOf(MarketIndexTable.codeColumn.name
            , MarketIndexTable.exchangeCodeColumn.name
            , MarketIndexTable.securityCodeColumn.name)

    override val columns = arrayOf(MarketIndexTable.codeColumn.name
            , MarketIndexTable.exchangeCodeColumn.name
            , MarketIndexTable.nameColumn.name
            , MarketIndexTable.securityCodeColumn.name
            , MarketIndexTable.displayDigitColumn.name
            , MarketIndexTable.countryCodeColumn.name)
}
