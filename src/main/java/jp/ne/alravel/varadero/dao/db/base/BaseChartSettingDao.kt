/*
 * Persists ChartSetting rows, one for each pair of interval type and parameter name, each holding
 * a current value and an initial value. valuesBinder writes all four columns and stores
 * intervalType as its raw string. cursorMapper turns that string back into an IntervalType through
 * requireFromDatabaseValue before it builds the bean.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartSetting

import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString

open class BaseChartSettingDao (db: SQLiteDatabase): BaseDao<ChartSetting>(db, ChartSettingTable.instance.tableName) {

    private val allColumns = arrayOf<String>(ChartSettingTable.instance.intervalTypeColumn.name, ChartSettingTable.instance.parameterNameColumn.name, ChartSettingTable.instance.valueColumn.name, ChartSettingTable.instance.initialValueColumn.name)

    /**
     * Composite key: the same parameter name can have a separate row for each interval type.
     */
    private val keyColumns = arrayOf(ChartSettingTable.instance.intervalTypeColumn.name, ChartSettingTable.instance.parameterNameColumn.name)

    /**
     * Key values are in keyColumns order, with intervalType reduced to the rawValue it is stored
     * under, so lookups compare against the stored string.
     */
    override fun toColumnValues(bean: ChartSetting): Array<Any> = arrayOf(bean.intervalType.rawValue, bean.parameterName)

    override val valuesBinder: (ContentValues, ChartSetting) -> Unit = { values: ContentValues, bean: ChartSetting ->
        run {
            with (ChartSettingTable.instance) {
                values.put(intervalTypeColumn.name, bean.intervalType.rawValue)
                values.put(parameterNameColumn.name, bean.parameterName)
                values.put(valueColumn.name, bean.value)
                values.put(initialValueColumn.name, bean.initialValue)
            }
        }
    }

    override val cursorMapper = { cursor: Cursor ->
        run {
            with (ChartSettingTable.instance) {
                val bean = ChartSetting(
                        IntervalType.requireFromDatabaseValue(cursor.getString(intervalTypeColumn)),
                        cursor.getString(parameterNameColumn),
                        cursor.getString(valueColumn),
                        cursor.getString(initialValueColumn)
                )
                bean.value = cursor.getString(valueColumn)
                bean.initialValue = cursor.getString(initialValueColumn)
                bean
            }
        }
    }

    override val primaryKeys = keyColumns

    override val columns = allColumns
}
