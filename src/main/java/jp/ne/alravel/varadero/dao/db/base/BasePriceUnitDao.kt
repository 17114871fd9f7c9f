package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.PriceUnit
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * Base DAO mapping [PriceUnit] beans to and from their table.
 */
open class BasePriceUnitDao(
        db: SQLiteDatabase
) : BaseDao<PriceUnit>(db, table = PriceUnitTable.instance.tableName) {

    override fun getColumns(): Array<String> = allColumns

    private val allColumns = arrayOf(
            PriceUnitTable.instance.exchangeCodeColumn.columnName,
            PriceUnitTable.instance.unitTypeColumn.columnName,
            PriceUnitTable.instance.thresholdColumn.columnName,
            PriceUnitTable.instance.unitColumn.columnName,
            PriceUnitTable.instance.fractionDigitsColumn.columnName
    )

    override fun getPrimaryKeys(): Array<String> = keyColumns

    /**
     * With a three-part key, one exchange code and unit type can hold several rows, one for each
     * threshold.
     */
    private val keyColumns = arrayOf(
            PriceUnitTable.instance.exchangeCodeColumn.columnName,
            PriceUnitTable.instance.unitTypeColumn.columnName,
            PriceUnitTable.instance.thresholdColumn.columnName
    )

    override fun getValuesBinder(): (ContentValues, PriceUnit) -> Unit = valuesWriter

    private val valuesWriter: (ContentValues, PriceUnit) -> Unit = { values, priceUnit ->
        with(PriceUnitTable.instance) {
            values.put(exchangeCodeColumn.columnName, priceUnit.exchangeCode)
            values.put(unitTypeColumn.columnName, priceUnit.unitType)
            // The threshold is stored as its plain-string text, and toColumnValues uses the same
            // conversion, so the key written here matches the one used for lookup.
            values.put(thresholdColumn.columnName, priceUnit.threshold.toPlainString())
            // An absent unit or fractionDigits is written as null.
            values.put(unitColumn.columnName, priceUnit.unit?.toPlainString())
            values.put(fractionDigitsColumn.columnName, priceUnit.fractionDigits?.toPlainString())
        }
    }

    override fun getCursorMapper(): (Cursor) -> PriceUnit = rowReader

    private val rowReader: (Cursor) -> PriceUnit = {
        with(PriceUnit) {
            with(PriceUnitTable.instance) {
                PriceUnit(
                        it.getString(exchangeCodeColumn), it.getString(unitTypeColumn), it.getString(thresholdColumn).parseDecimal()!!
                ).apply {
                    unit = it.getStringOrNull(unitColumn)?.parseDecimal()
                    fractionDigits = it.getStringOrNull(fractionDigitsColumn)?.parseDecimal()
                }
            }
        }
    }

    override fun toColumnValues(bean: PriceUnit): Array<Any?> {
        val arrayOfNulls = arrayOfNulls<Any?>(3)
        arrayOfNulls[0] = bean.exchangeCode
        arrayOfNulls[1] = bean.unitType
        // The threshold must be converted the same way as in valuesWriter, or the text will not
        // match the stored key.
        arrayOfNulls[2] = bean.threshold.toPlainString()
        return arrayOfNulls
    }
}
