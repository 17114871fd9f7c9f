/*
 * Maps Stock beans to and from their table for BaseDao, with the code and exchange code pair as
 * the composite key. The binder writes all seventeen columns and turns the three enum fields into
 * their rawValue. The cursor mapper reverses this: the required code and exchange code go to the
 * constructor, and the rest are set afterwards in apply. The columns array lists the same
 * seventeen names in the binder's order, and toColumnValues yields the key values in keyColumns
 * order.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.AmountDisplayType
import jp.ne.alravel.varadero.enums.TradeStatus
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseStockDao(db: SQLiteDatabase) : BaseDao<Stock>(db, StockTable.instance.tableName) {

    private val keyColumns = arrayOf(
            StockTable.instance.codeColumn.name,
            StockTable.instance.exchangeCodeColumn.name
    )


    /**
     * Adding a column means adding a put here, a read in cursorToBeanMapper and a name in columns.
     * A column without a put here is left out of the ContentValues the binder fills.
     */
    private val beanToValuesMapper = { values: ContentValues, bean: Stock ->
        values.put(StockTable.instance.codeColumn.name, bean.code)
        values.put(StockTable.instance.exchangeCodeColumn.name, bean.exchangeCode)
        values.put(StockTable.instance.nameColumn.name, bean.name)
        values.put(StockTable.instance.nameLongColumn.name, bean.nameLong)
        values.put(StockTable.instance.nameFullColumn.name, bean.nameFull)
        values.put(StockTable.instance.nameForSearchColumn.name, bean.nameForSearch)
        values.put(StockTable.instance.nameLongForSearchColumn.name, bean.nameLongForSearch)
        values.put(StockTable.instance.nameFullForSearchColumn.name, bean.nameFullForSearch)
        values.put(StockTable.instance.marketCodeColumn.name, bean.marketCode)
        values.put(StockTable.instance.primaryExchangeCodeColumn.name, bean.primaryExchangeCode)
        values.put(StockTable.instance.industryCodeColumn.name, bean.industryCode)
        values.put(StockTable.instance.loanTradableTypeColumn.name, bean.loanTradableType?.rawValue)
        values.put(StockTable.instance.unitTypeColumn.name, bean.unitType)
        values.put(StockTable.instance.marginTradableTypeColumn.name, bean.marginTradableType?.rawValue)
        values.put(StockTable.instance.tradingUnitColumn.name, bean.tradingUnit)
        values.put(StockTable.instance.stockInvestmentCodeColumn.name, bean.stockInvestmentCode)
        values.put(StockTable.instance.amountDisplayTypeColumn.name, bean.amountDisplayType?.rawValue)
        Unit
    }

    private val cursorToBeanMapper = { cursor: Cursor ->
        Stock(
                code = cursor.getString(StockTable.instance.codeColumn),
                exchangeCode = cursor.getString(StockTable.instance.exchangeCodeColumn)
            ).apply {
                // Every column except the key pair and tradingUnit is read with getStringOrNull,
                // so a NULL there becomes a null property.
                name = cursor.getStringOrNull(StockTable.instance.nameColumn)
                nameLong = cursor.getStringOrNull(StockTable.instance.nameLongColumn)
                nameFull = cursor.getStringOrNull(StockTable.instance.nameFullColumn)
                nameForSearch = cursor.getStringOrNull(StockTable.instance.nameForSearchColumn)
                nameLongForSearch = cursor.getStringOrNull(StockTable.instance.nameLongForSearchColumn)
                nameFullForSearch = cursor.getStringOrNull(StockTable.instance.nameFullForSearchColumn)
                marketCode = cursor.getStringOrNull(StockTable.instance.marketCodeColumn)
                primaryExchangeCode = cursor.getStringOrNull(StockTable.instance.primaryExchangeCodeColumn)
                industryCode = cursor.getStringOrNull(StockTable.instance.industryCodeColumn)
                // The binder writes null through the safe call when the enum is null. Here the
                // stored text, or null, is handed to TradeStatus.fromDatabaseValue, and both
                // TradeStatus columns follow this path.
                loanTradableType = TradeStatus.fromDatabaseValue(cursor.getStringOrNull(StockTable.instance.loanTradableTypeColumn))
                unitType = cursor.getStringOrNull(StockTable.instance.unitTypeColumn)
                marginTradableType = TradeStatus.fromDatabaseValue(cursor.getStringOrNull(StockTable.instance.marginTradableTypeColumn))
                // tradingUnit is read with getInt rather than a nullable getter, unlike the fields
                // around it.
                tradingUnit = cursor.getInt(StockTable.instance.tradingUnitColumn)
                stockInvestmentCode = cursor.getStringOrNull(StockTable.instance.stockInvestmentCodeColumn)
                amountDisplayType = AmountDisplayType.fromDatabaseValue(cursor.getStringOrNull(StockTable.instance.amountDisplayTypeColumn))
        }
    }


    /**
     * Primary key values for the row: code first, exchange code second, lined up with keyColumns.
     */
    override fun toColumnValues(bean: Stock) = arrayOf<Any>(
        bean.code, bean.exchangeCode
    )


    override val valuesBinder: (ContentValues, Stock) -> Unit get() = beanToValuesMapper

    override val cursorMapper: (Cursor) -> Stock get() = cursorToBeanMapper

    /**
     * The same seventeen names in the same order as the binder. Keep this list, the binder and the
     * cursor mapper in step when the table changes.
     */
    override val columns = arrayOf(
            StockTable.instance.codeColumn.name,
            StockTable.instance.exchangeCodeColumn.name,
            StockTable.instance.nameColumn.name,
            StockTable.instance.nameLongColumn.name,
            StockTable.instance.nameFullColumn.name,
            StockTable.instance.nameForSearchColumn.name,
            StockTable.instance.nameLongForSearchColumn.name,
            StockTable.instance.nameFullForSearchColumn.name,
            StockTable.instance.marketCodeColumn.name,
            StockTable.instance.primaryExchangeCodeColumn.name,
            StockTable.instance.industryCodeColumn.name,
            StockTable.instance.loanTradableTypeColumn.name,
            StockTable.instance.unitTypeColumn.name,
            StockTable.instance.marginTradableTypeColumn.name,
            StockTable.instance.tradingUnitColumn.name,
            StockTable.instance.stockInvestmentCodeColumn.name,
            StockTable.instance.amountDisplayTypeColumn.name
    )

    /**
     * Returns the shared keyColumns array itself, so every caller receives the same instance.
     */
    override val primaryKeys: Array<String> get() = keyColumns
}
