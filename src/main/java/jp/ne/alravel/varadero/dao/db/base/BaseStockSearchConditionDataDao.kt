/*
 * Maps saved stock search conditions for BaseDao, keyed by the integer searchConditionId alone.
 * The binder stores the name, the search type as its rawValue and the condition text next to the
 * id. The cursor mapper rebuilds the bean from the same four columns, and toColumnValues supplies
 * the id as the single key value.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.StockSearchConditionData
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getStringOrNull

open class BaseStockSearchConditionDataDao(db: SQLiteDatabase) : BaseDao<StockSearchConditionData>(db, StockSearchConditionDataTable.instance.tableName) {

    /**
     * searchConditionId is the only key column, so two beans with the same id address the same
     * row.
     */
    private val keyColumns = arrayOf(StockSearchConditionDataTable.instance.searchConditionIdColumn.name)


    /**
     * searchType uses a safe call, so a bean without a type writes null into that column.
     */
    private val beanToValuesMapper = { values: ContentValues, bean: StockSearchConditionData ->
        values.put(StockSearchConditionDataTable.instance.searchConditionIdColumn.name, bean.searchConditionId)
        values.put(StockSearchConditionDataTable.instance.searchConditionNameColumn.name, bean.searchConditionName)
        values.put(StockSearchConditionDataTable.instance.searchTypeColumn.name, bean.searchType?.rawValue)
        values.put(StockSearchConditionDataTable.instance.searchConditionColumn.name, bean.searchCondition)
        Unit
    }

    /**
     * The id is read with getInt and passed to the constructor. The three remaining fields
     * use nullable getters, so a row holding only an id still maps.
     */
    private val cursorToBeanMapper = { cursor: Cursor ->
        StockSearchConditionData(
                searchConditionId = cursor.getInt(StockSearchConditionDataTable.instance.searchConditionIdColumn)
            ).apply {
                searchConditionName = cursor.getStringOrNull(StockSearchConditionDataTable.instance.searchConditionNameColumn)
                // The stored text, or null, goes to StockSearchType.fromDatabaseValue, the
                // counterpart of the rawValue written by the binder.
                searchType = StockSearchType.fromDatabaseValue(cursor.getStringOrNull(StockSearchConditionDataTable.instance.searchTypeColumn))
                searchCondition = cursor.getStringOrNull(StockSearchConditionDataTable.instance.searchConditionColumn)
        }
    }


    /**
     * One key value, matching the single name in keyColumns.
     */
    override fun toColumnValues(bean: StockSearchConditionData) = arrayOf<Any>(
        bean.searchConditionId
    )


    override val valuesBinder: (ContentValues, StockSearchConditionData) -> Unit get() = beanToValuesMapper

    override val cursorMapper: (Cursor) -> StockSearchConditionData get() = cursorToBeanMapper

    /**
     * The order matches the puts in beanToValuesMapper, with the id first.
     */
    override val columns = arrayOf(
            StockSearchConditionDataTable.instance.searchConditionIdColumn.name,
            StockSearchConditionDataTable.instance.searchConditionNameColumn.name,
            StockSearchConditionDataTable.instance.searchTypeColumn.name,
            StockSearchConditionDataTable.instance.searchConditionColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns
}
