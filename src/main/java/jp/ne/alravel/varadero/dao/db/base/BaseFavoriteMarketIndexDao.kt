/*
 * Converts FavoriteMarketIndex objects to and from FavoriteMarketIndexTable rows for BaseDao. A
 * row is identified by symbol type, code and exchange code, and carries two sort-order ints and a
 * visibility flag. Writes go through mapBeanToValues and reads through mapCursorToBean. visible is
 * stored as an int by booleanToInt and turned back into a boolean by intToBoolean, so those two
 * conversions must stay inverse for a value to survive a write and a read.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString

open class BaseFavoriteMarketIndexDao(db: SQLiteDatabase):
    simplex.laguna.dataaccess.BaseDao<FavoriteMarketIndex>(
        db,
        FavoriteMarketIndexTable.instance.tableName)
{

    override val valuesBinder: (ContentValues, FavoriteMarketIndex) -> Unit get() {
        return mapBeanToValues
    }

    /**
     * The symbol type is stored as its rawValue. sortOrder and initialSortOrder are written as
     * independent columns, so updating one leaves the other as stored.
     */
    private val mapBeanToValues: (ContentValues, FavoriteMarketIndex) -> Unit = {values, obj ->
        values.put(FavoriteMarketIndexTable.instance.symbolTypeColumn.name, obj.symbolType.rawValue)
        values.put(FavoriteMarketIndexTable.instance.codeColumn.name, obj.code)
        values.put(FavoriteMarketIndexTable.instance.exchangeCodeColumn.name, obj.exchangeCode)
        values.put(FavoriteMarketIndexTable.instance.sortOrderColumn.name, obj.sortOrder)
        values.put(FavoriteMarketIndexTable.instance.initialSortOrderColumn.name, obj.initialSortOrder)
        values.put(FavoriteMarketIndexTable.instance.visibleColumn.name, booleanToInt(obj.visible))
    }

    override val cursorMapper: (Cursor) -> FavoriteMarketIndex get() {
        return mapCursorToBean
    }

    /**
     * Passes the three key parts to the constructor, parsing the symbol type from its raw value
     * with requireFromDatabaseValue. The two sort orders and visible are then assigned, with
     * visible converted by intToBoolean.
     */
    private val mapCursorToBean: (Cursor) -> FavoriteMarketIndex = { cursor ->
        val favoriteMarketIndex = FavoriteMarketIndex(
            SymbolType.requireFromDatabaseValue(cursor.getString(FavoriteMarketIndexTable.instance.symbolTypeColumn)),
            cursor.getString(FavoriteMarketIndexTable.instance.codeColumn),
            cursor.getString(FavoriteMarketIndexTable.instance.exchangeCodeColumn)
        )
        favoriteMarketIndex.sortOrder = cursor.getInt(FavoriteMarketIndexTable.instance.sortOrderColumn)
        favoriteMarketIndex.initialSortOrder = cursor.getInt(FavoriteMarketIndexTable.instance.initialSortOrderColumn)
        favoriteMarketIndex.visible = intToBoolean(cursor.getInt(FavoriteMarketIndexTable.instance.visibleColumn))
        favoriteMarketIndex
    }

    /**
     * Key values in the same order as keyColumns: symbol type raw value, code, exchange code.
     */
    override fun toColumnValues(obj: FavoriteMarketIndex): Array<Any> {
        return arrayOf(obj.symbolType.rawValue, obj.code, obj.exchangeCode)
    }

    override val primaryKeys: Array<String> get() {
        return this.keyColumns
    }

    override val columns: Array<String> get() {
        return this.allColumns;
    }

    /**
     * All three columns make up the key, so the same code under two exchange codes is stored as
     * two rows.
     */
    private val keyColumns = arrayOf(
        FavoriteMarketIndexTable.instance.symbolTypeColumn.name,
        FavoriteMarketIndexTable.instance.codeColumn.name,
        FavoriteMarketIndexTable.instance.exchangeCodeColumn.name
    )

    private val allColumns = arrayOf(
        FavoriteMarketIndexTable.instance.symbolTypeColumn.name,
        FavoriteMarketIndexTable.instance.codeColumn.name,
        FavoriteMarketIndexTable.instance.exchangeCodeColumn.name,
        FavoriteMarketIndexTable.instance.sortOrderColumn.name,
        FavoriteMarketIndexTable.instance.initialSortOrderColumn.name,
        FavoriteMarketIndexTable.instance.visibleColumn.name
    )
}
