/*
 * Converts FavoriteSymbol objects to and from FavoriteSymbolTable rows for BaseDao. Each row
 * places a code and exchange code in a group with a sort order and an optional symbol type. The
 * key is groupId, code and exchangeCode, which toColumnValues returns in the same order as
 * keyColumns. symbolType is the only nullable value handled here, both when written and when read
 * back.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.FavoriteSymbol
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseFavoriteSymbolDao(db: SQLiteDatabase) :
    BaseDao<FavoriteSymbol>(
        db,
        FavoriteSymbolTable.instance.tableName) {

    override val valuesBinder: (ContentValues, FavoriteSymbol) -> Unit get() {
        return mapBeanToValues
    }

    /**
     * symbolType may be null. The safe call then passes null, so the column is stored as NULL
     * rather than as a raw value.
     */
    private val mapBeanToValues: (ContentValues, FavoriteSymbol) -> Unit = { values, obj ->
        values.put(FavoriteSymbolTable.instance.groupIdColumn.name, obj.groupId)
        values.put(FavoriteSymbolTable.instance.codeColumn.name, obj.code)
        values.put(FavoriteSymbolTable.instance.exchangeCodeColumn.name, obj.exchangeCode)
        values.put(FavoriteSymbolTable.instance.symbolTypeColumn.name, obj.symbolType?.rawValue)
        values.put(FavoriteSymbolTable.instance.sortOrderColumn.name, obj.sortOrder)
    }

    override val cursorMapper: (Cursor) -> FavoriteSymbol get() {
        return mapCursorToBean
    }

    /**
     * groupId, code, exchangeCode and sortOrder feed the constructor. symbolType is read with
     * getStringOrNull and parsed with fromDatabaseValue, not the require variant used in the other
     * DAOs, so a NULL column arrives as a null input.
     */
    private val mapCursorToBean: (Cursor) -> FavoriteSymbol = { cursor ->
        val favoriteSymbol = FavoriteSymbol(
            cursor.getInt(FavoriteSymbolTable.instance.groupIdColumn),
            cursor.getString(FavoriteSymbolTable.instance.codeColumn),
            cursor.getString(FavoriteSymbolTable.instance.exchangeCodeColumn),
            cursor.getInt(FavoriteSymbolTable.instance.sortOrderColumn)
        )
        favoriteSymbol.symbolType =
                SymbolType.fromDatabaseValue(cursor.getStringOrNull(
                        FavoriteSymbolTable.instance.symbolTypeColumn))
        favoriteSymbol.sortOrder =
                cursor.getInt(
                        FavoriteSymbolTable.instance.sortOrderColumn)
        favoriteSymbol
    }

    /**
     * Values pair by index with keyColumns: group id, code, exchange code.
     */
    override fun toColumnValues(obj: FavoriteSymbol): Array<Any> {
        return arrayOf(obj.groupId, obj.code, obj.exchangeCode)
    }

    override val primaryKeys: Array<String> get() {
        return this.keyColumns
    }

    override val columns: Array<String> get() {
        return this.allColumns;
    }

    /**
     * symbolType is not part of the key, so it can be NULL. The same code and exchange placed in
     * two groups makes two rows.
     */
    private val keyColumns = arrayOf(
        FavoriteSymbolTable.instance.groupIdColumn.name,
        FavoriteSymbolTable.instance.codeColumn.name,
        FavoriteSymbolTable.instance.exchangeCodeColumn.name
    )

    private val allColumns = arrayOf(
        FavoriteSymbolTable.instance.groupIdColumn.name,
        FavoriteSymbolTable.instance.codeColumn.name,
        FavoriteSymbolTable.instance.exchangeCodeColumn.name,
        FavoriteSymbolTable.instance.symbolTypeColumn.name,
        FavoriteSymbolTable.instance.sortOrderColumn.name
    )
}
