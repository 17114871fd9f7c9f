package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.FavoriteGroup
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getStringOrNull

/**
 * DAO for favorite groups keyed by groupId alone, so changing name or sortOrder updates the same
 * row instead of adding one.
 */
open class BaseFavoriteGroupDao(db: SQLiteDatabase) :
    BaseDao<FavoriteGroup>(
        db,
        FavoriteGroupTable.tableName
    ) {

    override fun getValuesBinder(): (ContentValues, FavoriteGroup) -> Unit {
        return mapBeanToValues
    }

    private val mapBeanToValues: (ContentValues, FavoriteGroup) -> Unit = { values, obj ->
        values.put(FavoriteGroupTable.groupIdColumn.columnName, obj.groupId)
        values.put(FavoriteGroupTable.nameColumn.columnName, obj.name)
        values.put(FavoriteGroupTable.sortOrderColumn.columnName, obj.sortOrder)
    }

    override fun getCursorMapper(): (Cursor) -> FavoriteGroup {
        return mapCursorToBean
    }

    private val mapCursorToBean: (Cursor) -> FavoriteGroup = { cursor ->
        val favoriteGroup = FavoriteGroup(
            cursor.getInt(FavoriteGroupTable.groupIdColumn),
            cursor.getInt(FavoriteGroupTable.sortOrderColumn)
        )
        favoriteGroup.name = cursor.getStringOrNull(FavoriteGroupTable.nameColumn)
        favoriteGroup.sortOrder = cursor.getInt(FavoriteGroupTable.sortOrderColumn)
        favoriteGroup
    }

    /**
     * One value, matching keyColumns, which holds only groupId.
     */
    override fun toColumnValues(obj: FavoriteGroup): Array<Any?> {
        return arrayOf(obj.groupId)
    }

    override fun getPrimaryKeys(): Array<String> {
        return this.keyColumns
    }

    override fun getColumns(): Array<String> {
        return this.allColumns;
    }

    private val keyColumns = arrayOf(
        FavoriteGroupTable.groupIdColumn.columnName
    )

    private val allColumns = arrayOf(
        FavoriteGroupTable.groupIdColumn.columnName,
        FavoriteGroupTable.nameColumn.columnName,
        FavoriteGroupTable.sortOrderColumn.columnName
    )
}
