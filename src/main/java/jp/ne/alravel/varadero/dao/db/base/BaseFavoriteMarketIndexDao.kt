package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString

/**
 * DAO for favorite market indexes keyed by symbol type, code and exchange code; order and
 * visibility are outside the key, so updating them rewrites the same row.
 */
open class BaseFavoriteMarketIndexDao(db: SQLiteDatabase):
    simplex.laguna.dataaccess.BaseDao<FavoriteMarketIndex>(
        db,
        FavoriteMarketIndexTable.tableName)
{

    override fun getValuesBinder(): (ContentValues, FavoriteMarketIndex) -> Unit {
        return mapBeanToValues
    }

    private val mapBeanToValues: (ContentValues, FavoriteMarketIndex) -> Unit = {values, obj ->
        values.put(FavoriteMarketIndexTable.symbolTypeColumn.columnName, obj.symbolType.rawValue)
        values.put(FavoriteMarketIndexTable.codeColumn.columnName, obj.code)
        values.put(FavoriteMarketIndexTable.exchangeCodeColumn.columnName, obj.exchangeCode)
        values.put(FavoriteMarketIndexTable.sortOrderColumn.columnName, obj.sortOrder)
        values.put(FavoriteMarketIndexTable.initialSortOrderColumn.columnName, obj.initialSortOrder)
        values.put(FavoriteMarketIndexTable.visibleColumn.columnName, booleanToInt(obj.visible))
    }

    override fun getCursorMapper(): (Cursor) -> FavoriteMarketIndex {
        return mapCursorToBean
    }

    private val mapCursorToBean: (Cursor) -> FavoriteMarketIndex = { cursor ->
        val favoriteMarketIndex = FavoriteMarketIndex(
            SymbolType.fromRawValue(cursor.getString(FavoriteMarketIndexTable.symbolTypeColumn)),
            cursor.getString(FavoriteMarketIndexTable.codeColumn),
            cursor.getString(FavoriteMarketIndexTable.exchangeCodeColumn)
        )
        favoriteMarketIndex.sortOrder = cursor.getInt(FavoriteMarketIndexTable.sortOrderColumn)
        favoriteMarketIndex.initialSortOrder = cursor.getInt(FavoriteMarketIndexTable.initialSortOrderColumn)
        favoriteMarketIndex.visible = intToBoolean(cursor.getInt(FavoriteMarketIndexTable.visibleColumn))
        favoriteMarketIndex
    }

    /**
     * Positions must match keyColumns: symbolType raw value, code, exchangeCode.
     */
    override fun toColumnValues(obj: FavoriteMarketIndex): Array<Any?> {
        return arrayOf(obj.symbolType.rawValue, obj.code, obj.exchangeCode)
    }

    override fun getPrimaryKeys(): Array<String> {
        return this.keyColumns
    }

    override fun getColumns(): Array<String> {
        return this.allColumns;
    }

    private val keyColumns = arrayOf(
        FavoriteMarketIndexTable.symbolTypeColumn.columnName,
        FavoriteMarketIndexTable.codeColumn.columnName,
        FavoriteMarketIndexTable.exchangeCodeColumn.columnName
    )

    private val allColumns = arrayOf(
        FavoriteMarketIndexTable.symbolTypeColumn.columnName,
        FavoriteMarketIndexTable.codeColumn.columnName,
        FavoriteMarketIndexTable.exchangeCodeColumn.columnName,
        FavoriteMarketIndexTable.sortOrderColumn.columnName,
        FavoriteMarketIndexTable.initialSortOrderColumn.columnName,
        FavoriteMarketIndexTable.visibleColumn.columnName
    )
}
