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
open class BaseMarketDao(database: SQLiteDatabase) : BaseDao<Market>(database, MarketTable.tableName) {
    /**
     * The order is exchangeCode then code, matching primaryKeys here, which is the reverse of the
     * other code-first DAOs in this package.
     */
    override fun toColumnValues(bean: Market): Array<Any?> {
        return arrayOf(bean.exchangeCode,bean.code)
    }

    override val mapBeanToValues = { values: ContentValues, bean: Market ->
        values.put(MarketTable.exchangeCodeColumn.name, bean.exchangeCode)
        values.put(MarketTable.codeColumn.name, bean.code)
        values.put(MarketTable.nameColumn.name, bean.name)
        values.put(MarketTable.nameEngColumn.name, bean.nameEng)
    }

    override val mapCursorToBean = fun(cursor: Cursor): Market {
        // The constructor takes exchangeCode first, then code. Both are strings, so swapping the
        // two reads would not be caught by the compiler.
        return Market(cursor.getString(MarketTable.exchangeCodeColumn),cursor.getString(MarketTable.codeColumn)).apply {
            name = cursor.getStringOrNull(MarketTable.nameColumn)
            nameEng = cursor.getStringOrNull(MarketTable.nameEngColumn)
        }
    }

    /**
     * A market is identified only by this pair of columns together.
     */
    override val primaryKeys = arrayOf(MarketTable.exchangeCodeColumn.name, MarketTable.codeColumn.name)

    override val columns = arrayOf(MarketTable.exchangeCodeColumn.name
            , MarketTable.codeColumn.name
            , MarketTable.nameColumn.name
            , MarketTable.nameEngColumn.name)
}
