/*
 * Converts FavoriteGroup objects to and from FavoriteGroupTable rows for BaseDao. groupId is the
 * key, and name and sortOrder are data. Writes use mapBeanToValues, reads use mapCursorToBean, and
 * toColumnValues supplies the key value that pairs with keyColumns.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.FavoriteGroup
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getStringOrNull

open class BaseFavoriteGroupDao(db: SQLiteDatabase) :
    BaseDao<FavoriteGroup>(
        db,
        FavoriteGroupTable.instance.tableName
    ) {

    override val valuesBinder: (ContentValues, FavoriteGroup) -> Unit get() {
        return mapBeanToValues
    }

    /**
     * sortOrder is stored as a separate column and is not part of the key, so reordering a group
     * keeps the same groupId row.
     */
    private val mapBeanToValues: (ContentValues, FavoriteGroup) -> Unit = { values, obj ->
        values.put(FavoriteGroupTable.instance.groupIdColumn.name, obj.groupId)
        values.put(FavoriteGroupTable.instance.nameColumn.name, obj.name)
        values.put(FavoriteGroupTable.instance.sortOrderColumn.name, obj.sortOrder)
    }

    override val cursorMapper: (Cursor) -> FavoriteGroup get() {
        return mapCursorToBean
    }

    /**
     * groupId and sortOrder are read as ints and passed to the constructor. name may be NULL, so
     * it is read with getStringOrNull and set afterwards.
     */
    private val mapCursorToBean: (Cursor) -> FavoriteGroup = { cursor ->
        val favoriteGroup = FavoriteGroup(
            cursor.getInt(FavoriteGroupTable.instance.groupIdColumn),
            cursor.getInt(FavoriteGroupTable.instance.sortOrderColumn)
        )
        favoriteGroup.name = cursor.getStringOrNull(FavoriteGroupTable.instance.nameColumn)
        favoriteGroup.sortOrder = cursor.getInt(FavoriteGroupTable.instance.sortOrderColumn)
        favoriteGroup
    }

    /**
     * Returns one value because the key is groupId only; it lines up with the single name in
     * keyColumns.
     */
    override fun toColumnValues(obj: FavoriteGroup): Array<Any> {
        return arrayOf(obj.groupId)
    }

    override val primaryKeys: Array<String> get() {
        return this.keyColumns
    }

    override val columns: Array<String> get() {
        return this.allColumns;
    }

    private val keyColumns = arrayOf(
        FavoriteGroupTable.instance.groupIdColumn.name
    )

    private val allColumns = arrayOf(
        FavoriteGroupTable.instance.groupIdColumn.name,
        FavoriteGroupTable.instance.nameColumn.name,
        FavoriteGroupTable.instance.sortOrderColumn.name
    )
}
