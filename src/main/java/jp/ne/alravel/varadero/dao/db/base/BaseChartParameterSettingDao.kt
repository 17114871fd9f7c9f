/*
 * Persists ChartParameterSetting rows keyed by parameter name, each holding a min, a max and a
 * step for that parameter. valuesBinder copies all four fields into ContentValues. cursorMapper
 * reads them back as strings from the columns listed in allColumns.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import jp.ne.alravel.varadero.models.ChartParameterSetting

import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString

open class BaseChartParameterSettingDao (db: SQLiteDatabase): BaseDao<ChartParameterSetting>(db, ChartParameterSettingTable.instance.tableName) {

    private val allColumns = arrayOf<String>(ChartParameterSettingTable.instance.parameterNameColumn.name, ChartParameterSettingTable.instance.minColumn.name, ChartParameterSettingTable.instance.maxColumn.name, ChartParameterSettingTable.instance.stepColumn.name)

    /**
     * parameterName alone is the key, so each parameter name has at most one row.
     */
    private val keyColumns = arrayOf(ChartParameterSettingTable.instance.parameterNameColumn.name)

    /**
     * Returns the key value used for lookups, in keyColumns order; only parameterName identifies a
     * row.
     */
    override fun toColumnValues(bean: ChartParameterSetting): Array<Any> = arrayOf(bean.parameterName)

    override val valuesBinder: (ContentValues, ChartParameterSetting) -> Unit = { values: ContentValues, bean: ChartParameterSetting ->
        run {
            with (ChartParameterSettingTable.instance) {
                values.put(parameterNameColumn.name, bean.parameterName)
                values.put(minColumn.name, bean.min)
                values.put(maxColumn.name, bean.max)
                values.put(stepColumn.name, bean.step)
            }
        }
    }

    override val cursorMapper = { cursor: Cursor ->
        run {
            with (ChartParameterSettingTable.instance) {
                val bean = ChartParameterSetting(
                        cursor.getString(parameterNameColumn),
                        cursor.getString(minColumn),
                        cursor.getString(maxColumn),
                        cursor.getString(stepColumn)
                )
                bean.min = cursor.getString(minColumn)
                bean.max = cursor.getString(maxColumn)
                bean.step = cursor.getString(stepColumn)
                bean
            }
        }
    }

    override val primaryKeys = keyColumns

    override val columns = allColumns
}
