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

/**
 * DAO for favorite symbols keyed by groupId, code and exchangeCode, so the same code and exchange
 * can be stored once in each group.
 */
open class BaseFavoriteSymbolDao(db: SQLiteDatabase) :
    BaseDao<FavoriteSymbol>(
        db,
        FavoriteSymbolTable.tableName) {

    override fun getValuesBinder(): (ContentValues, FavoriteSymbol) -> Unit {
        return mapBeanToValues
    }

    private val mapBeanToValues: (ContentValues, FavoriteSymbol) -> Unit = { values, obj ->
        values.put(FavoriteSymbolTable.groupIdColumn.columnName, obj.groupId)
        values.put(FavoriteSymbolTable.codeColumn.columnName, obj.code)
        values.put(FavoriteSymbolTable.exchangeCodeColumn.columnName, obj.exchangeCode)
        values.put(FavoriteSymbolTable.symbolTypeColumn.columnName, obj.symbolType?.rawValue)
        values.put(FavoriteSymbolTable.sortOrderColumn.columnName, obj.sortOrder)
    }

    override fun getCursorMapper(): (Cursor) -> FavoriteSymbol {
        return mapCursorToBean
    }

    private val mapCursorToBean: (Cursor) -> FavoriteSymbol = { cursor ->
        val favoriteSymbol = FavoriteSymbol(
            cursor.getInt(FavoriteSymbolTable.groupIdColumn),
            cursor.getString(FavoriteSymbolTable.codeColumn),
            cursor.getString(FavoriteSymbolTable.exchangeCodeColumn),
            cursor.getInt(FavoriteSymbolTable.sortOrderColumn)
        )
        favoriteSymbol.symbolType =
                SymbolType.fromString(cursor.getStringOrNull(
                        FavoriteSymbolTable.symbolTypeColumn))
        favoriteSymbol.sortOrder =
                cursor.getInt(
                        FavoriteSymbolTable.sortOrderColumn)
        favoriteSymbol
    }

    /**
     * Positions must match keyColumns: groupId, code, exchangeCode.
     */
    override fun toColumnValues(obj: FavoriteSymbol): Array<Any?> {
        return arrayOf(obj.groupId, obj.code, obj.exchangeCode)
    }

    override fun getPrimaryKeys(): Array<String> {
        return this.keyColumns
    }

    override fun getColumns(): Array<String> {
        return this.allColumns;
    }

    private val keyColumns = arrayOf(
        FavoriteSymbolTable.groupIdColumn.columnName,
        FavoriteSymbolTable.codeColumn.columnName,
        FavoriteSymbolTable.exchangeCodeColumn.columnName
    )

    private val allColumns = arrayOf(
        FavoriteSymbolTable.groupIdColumn.columnName,
        FavoriteSymbolTable.codeColumn.columnName,
        FavoriteSymbolTable.exchangeCodeColumn.columnName,
        FavoriteSymbolTable.symbolTypeColumn.columnName,
        FavoriteSymbolTable.sortOrderColumn.columnName
    )
}
