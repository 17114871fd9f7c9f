package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteConstraintException
import jp.ne.alravel.varadero.dao.db.base.ApplicationPropertyTable
import jp.ne.alravel.varadero.dao.db.base.ChartIndicatorSettingTable
import jp.ne.alravel.varadero.dao.db.base.ChartParameterSettingTable
import jp.ne.alravel.varadero.dao.db.base.ChartSettingTable
import jp.ne.alravel.varadero.dao.db.base.CountryTable
import jp.ne.alravel.varadero.dao.db.base.DrawLineTable
import jp.ne.alravel.varadero.dao.db.base.ExchangeTable
import jp.ne.alravel.varadero.dao.db.base.FavoriteGroupTable
import jp.ne.alravel.varadero.dao.db.base.FavoriteMarketIndexTable
import jp.ne.alravel.varadero.dao.db.base.FavoriteSymbolTable
import jp.ne.alravel.varadero.dao.db.base.ForeignExchangeTable
import jp.ne.alravel.varadero.dao.db.base.IndustryTable
import jp.ne.alravel.varadero.dao.db.base.KeywordSearchHistoryTable
import jp.ne.alravel.varadero.dao.db.base.MarketIndexTable
import jp.ne.alravel.varadero.dao.db.base.MarketTable
import jp.ne.alravel.varadero.dao.db.base.MessageResourceTable
import jp.ne.alravel.varadero.dao.db.base.NewsCategorySettingsTable
import jp.ne.alravel.varadero.dao.db.base.NewsCategoryTable
import jp.ne.alravel.varadero.dao.db.base.NotificationTable
import jp.ne.alravel.varadero.dao.db.base.PriceUnitTable
import jp.ne.alravel.varadero.dao.db.base.SchemaVersionTable
import jp.ne.alravel.varadero.dao.db.base.StockBrowsingHistoryTable
import jp.ne.alravel.varadero.dao.db.base.StockSearchConditionDataTable
import jp.ne.alravel.varadero.dao.db.base.StockSearchHistoryTable
import jp.ne.alravel.varadero.dao.db.base.StockTable
import jp.ne.alravel.varadero.dao.db.base.UrlResourceTable
import jp.ne.alravel.varadero.dao.db.schema.SchemaVersionHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.dataaccess.Column
import simplex.laguna.dataaccess.execSQLFile

/**
 * The numbered scripts in assets/sql, run the way DatabaseLocalFileInitializer runs them, create a
 * table for every DAO's column descriptor.
 */
@RunWith(RobolectricTestRunner::class)
class SchemaScriptsTest {

    /**
     * The list is typed as Any because the test reaches each descriptor's table name and columns
     * by reflection, not through a shared type.
     */
    private val descriptors: List<Any> = listOf(
        ApplicationPropertyTable.instance, ChartIndicatorSettingTable.instance, ChartParameterSettingTable.instance,
        ChartSettingTable.instance, CountryTable.instance, DrawLineTable.instance, ExchangeTable.instance,
        FavoriteGroupTable.instance, FavoriteMarketIndexTable.instance, FavoriteSymbolTable.instance,
        ForeignExchangeTable.instance, IndustryTable.instance, KeywordSearchHistoryTable.instance,
        MarketIndexTable.instance, MarketTable.instance, MessageResourceTable.instance,
        NewsCategorySettingsTable.instance, NewsCategoryTable.instance, NotificationTable.instance,
        PriceUnitTable.instance, SchemaVersionTable.instance, StockBrowsingHistoryTable.instance,
        StockSearchConditionDataTable.instance, StockSearchHistoryTable.instance, StockTable.instance,
        UrlResourceTable.instance
    )

    /**
     * The file name before the first dot is parsed as an integer, so a script whose name does not
     * start with a number makes toInt throw before any SQL runs.
     */
    private fun openWithScripts() = SchemaVersionHelper(RuntimeEnvironment.getApplication(), "scripts-test.sqlite")
        .writableDatabase.also { db ->
            val assets = RuntimeEnvironment.getApplication().assets
            assets.list("sql")!!.map { it.substringBefore('.').toInt() }.sorted().forEach { version ->
                // Lines are joined without a separator, as the initializer reads them.
                val sql = assets.open("sql/$version.sql").bufferedReader().use { it.readLines().joinToString("") }
                db.execSQLFile(sql)
            }
        }

    @Test
    fun everyTableDescriptorHasItsTableAndColumns() {
        val db = openWithScripts()
        descriptors.forEach { table ->
            val name = table.javaClass.getMethod("getTableName").invoke(table) as String
            // A Kotlin property such as codeColumn compiles to a getter getCodeColumn, which this
            // filter picks out by name suffix, zero parameters and Column return type; every other
            // member is ignored.
            val expected = table.javaClass.methods
                .filter { it.name.endsWith("Column") && it.parameterCount == 0 && it.returnType == Column::class.java }
                .map { (it.invoke(table) as Column).name }
                .toSet()
            val actual = db.rawQuery("PRAGMA table_info($name)", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toSet()
            }
            // The table name is the assertion message, so a failure names the descriptor whose
            // columns differ.
            assertEquals(name, expected, actual)
        }
        db.close()
    }

    @Test(expected = SQLiteConstraintException::class)
    fun compositeKeyRejectsASecondRowForTheSameStock() {
        val db = openWithScripts()
        // Values are bound as arguments, so these inserts depend only on Stock having the columns
        // code, exchangeCode and tradingUnit.
        db.execSQL("INSERT INTO Stock (code, exchangeCode, tradingUnit) VALUES (?, ?, ?)", arrayOf<Any>("7203", "1", 100))
        // The same code under another exchange is a separate row.
        db.execSQL("INSERT INTO Stock (code, exchangeCode, tradingUnit) VALUES (?, ?, ?)", arrayOf<Any>("7203", "2", 100))
        // This repeats the first row's code and exchange, so the composite key raises
        // SQLiteConstraintException, which the annotation expects; the second insert must not
        // throw, or the test would pass for the wrong reason.
        db.execSQL("INSERT INTO Stock (code, exchangeCode, tradingUnit) VALUES (?, ?, ?)", arrayOf<Any>("7203", "1", 100))
    }
}
