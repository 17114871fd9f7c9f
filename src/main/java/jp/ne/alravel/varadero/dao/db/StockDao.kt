/*
 * Adds stock-table operations on the Kodein-provided SQLiteDatabase: a bulk write that sets
 * unitType on every row, and a lookup by code and exchange.
 */
package jp.ne.alravel.varadero.dao.db

import jp.ne.alravel.varadero.models.Stock
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseStockDao
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

class StockDao constructor(kodein: Kodein) : BaseStockDao(kodein.direct.instance<SQLiteDatabase>()) {
    /**
     * Passing null as both the where clause and its arguments makes update change every row of the
     * table.
     */
    fun resetUnitType() {
        ContentValues().apply {
            put("unitType", "01")
        }.also { contentValues ->
            db.update(tableName, contentValues, null, null)
        }
    }

    /**
     * The stock of this code on this exchange, or null.
     */
    fun findByCodeAndExchange(code: String, exchangeCode: String): Stock? = findOne(code, exchangeCode)
}
