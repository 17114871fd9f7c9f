/*
 * Maps PriceUnit beans to and from a table keyed by exchange code, unit type and threshold. The
 * decimal fields threshold, unit and fractionDigits are written as text with toPlainString and
 * read back with StringParsers.parseDecimal. Because threshold is part of the key, valuesWriter
 * and toColumnValues must turn it into text the same way, or the key values would not match the
 * stored text. BaseDao gets the columns, keys, writer and reader through the overrides.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.models.PriceUnit
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * Base DAO mapping [PriceUnit] beans to and from their table.
 */
open class BasePriceUnitDao(
        db: SQLiteDatabase
) : BaseDao<PriceUnit>(db, tableName = PriceUnitTable.instance.tableName) {

    override val columns: Array<String> get() = allColumns

    private val allColumns = arrayOf(
            PriceUnitTable.instance.exchangeCodeColumn.name,
            PriceUnitTable.instance.unitTypeColumn.name,
            PriceUnitTable.instance.thresholdColumn.name,
            PriceUnitTable.instance.unitColumn.name,
            PriceUnitTable.instance.fractionDigitsColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns

    /**
     * Three columns make up the key, so one exchange code and unit type can have several rows that
     * differ only by threshold.
     */
    private val keyColumns = arrayOf(
            PriceUnitTable.instance.exchangeCodeColumn.name,
            PriceUnitTable.instance.unitTypeColumn.name,
            PriceUnitTable.instance.thresholdColumn.name
    )

    override val valuesBinder: (ContentValues, PriceUnit) -> Unit get() = valuesWriter

    private val valuesWriter: (ContentValues, PriceUnit) -> Unit = { values, priceUnit ->
        with(PriceUnitTable.instance) {
            values.put(exchangeCodeColumn.name, priceUnit.exchangeCode)
            values.put(unitTypeColumn.name, priceUnit.unitType)
            // toPlainString gives text without exponent notation; the same conversion is used in
            // toColumnValues so key values match what is stored.
            values.put(thresholdColumn.name, priceUnit.threshold.toPlainString())
            // unit and fractionDigits may be null, and the safe call then stores null in their
            // columns instead of text.
            values.put(unitColumn.name, priceUnit.unit?.toPlainString())
            values.put(fractionDigitsColumn.name, priceUnit.fractionDigits?.toPlainString())
        }
    }

    override val cursorMapper: (Cursor) -> PriceUnit get() = rowReader

    private val rowReader: (Cursor) -> PriceUnit = {
        with(StringParsers) {
            with(PriceUnitTable.instance) {
                // threshold is required because it is part of the key; the !! throws
                // NullPointerException if parseDecimal returns null for the stored text.
                PriceUnit(
                        it.getString(exchangeCodeColumn), it.getString(unitTypeColumn), it.getString(thresholdColumn).parseDecimal()!!
                ).apply {
                    unit = it.getStringOrNull(unitColumn)?.parseDecimal()
                    fractionDigits = it.getStringOrNull(fractionDigitsColumn)?.parseDecimal()
                }
            }
        }
    }

    /**
     * The key values follow keyColumns order, exchange code, unit type, then threshold as the same
     * plain string valuesWriter writes.
     */
    override fun toColumnValues(bean: PriceUnit): Array<Any> {
        val arrayOfNulls = arrayOfNulls<Any?>(3)
        arrayOfNulls[0] = bean.exchangeCode
        arrayOfNulls[1] = bean.unitType
        arrayOfNulls[2] = bean.threshold.toPlainString()
        return arrayOfNulls.requireNoNulls()
    }
}
