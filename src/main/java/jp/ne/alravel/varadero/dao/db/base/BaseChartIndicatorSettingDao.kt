/*
 * Stores ChartIndicatorSetting rows, where a chart mode, a main-or-not flag and a sort position
 * together identify one indicator slot. Writes go through valuesBinder and reads through
 * cursorMapper. Both work from ChartIndicatorSettingTable.instance, and enum fields pass through
 * the database as raw strings.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.models.ChartIndicatorSetting

import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString

open class BaseChartIndicatorSettingDao (db: SQLiteDatabase): BaseDao<ChartIndicatorSetting>(db, ChartIndicatorSettingTable.instance.tableName) {

    private val allColumns = arrayOf<String>(ChartIndicatorSettingTable.instance.chartModeColumn.name, ChartIndicatorSettingTable.instance.isMainColumn.name, ChartIndicatorSettingTable.instance.sortOrderColumn.name, ChartIndicatorSettingTable.instance.indicatorColumn.name)

    /**
     * The key has three parts and leaves out the indicator, so the same indicator can fill several
     * rows that differ in chart mode, isMain or sortOrder.
     */
    private val keyColumns = arrayOf(ChartIndicatorSettingTable.instance.chartModeColumn.name, ChartIndicatorSettingTable.instance.isMainColumn.name, ChartIndicatorSettingTable.instance.sortOrderColumn.name)

    /**
     * Key values are in keyColumns order. isMain goes through booleanToInt here, as it does in
     * valuesBinder, so a lookup compares against the stored integer rather than a Boolean.
     */
    override fun toColumnValues(bean: ChartIndicatorSetting): Array<Any> = arrayOf(bean.chartMode.rawValue, booleanToInt(bean.isMain), bean.sortOrder)

    override val valuesBinder: (ContentValues, ChartIndicatorSetting) -> Unit = { values: ContentValues, bean: ChartIndicatorSetting ->
        run {
            with (ChartIndicatorSettingTable.instance) {
                values.put(chartModeColumn.name, bean.chartMode.rawValue)
                values.put(isMainColumn.name, booleanToInt(bean.isMain))
                values.put(sortOrderColumn.name, bean.sortOrder)
                values.put(indicatorColumn.name, bean.indicator.rawValue)
            }
        }
    }

    override val cursorMapper = { cursor: Cursor ->
        run {
            with (ChartIndicatorSettingTable.instance) {
                val bean = ChartIndicatorSetting(
                        ChartMode.requireFromDatabaseValue(cursor.getString(chartModeColumn)),
                        intToBoolean(cursor.getInt(isMainColumn)),
                        cursor.getInt(sortOrderColumn),
                        IndicatorType.fromRawValue(cursor.getString(indicatorColumn))
                )
                bean.indicator = IndicatorType.fromRawValue(cursor.getString(indicatorColumn))
                bean
            }
        }
    }

    override val primaryKeys = keyColumns

    override val columns = allColumns
}
