/*
 * Maps NewsCategorySettings beans to and from a table that holds only the two key columns, group
 * id and category id. The same two names fill both allColumns and keyColumns, so a row is nothing
 * but its key, and writing an existing pair carries no other data. The writer, reader and
 * toColumnValues each handle these two fields in the same order, which BaseDao receives through
 * the overrides.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.NewsCategorySettings
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString

/**
 * Base DAO mapping [NewsCategorySettings] beans to and from their table.
 */
open class BaseNewsCategorySettingsDao(
    db: SQLiteDatabase
) : BaseDao<NewsCategorySettings>(db, tableName = NewsCategorySettingsTable.instance.tableName) {

    override val columns: Array<String> get() = allColumns

    private val allColumns = arrayOf(
        NewsCategorySettingsTable.instance.categoryGroupIdColumn.name,
        NewsCategorySettingsTable.instance.categoryIdColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns

    /**
     * This array names the same columns as allColumns; the table has no column outside the key.
     */
    private val keyColumns = arrayOf(
        NewsCategorySettingsTable.instance.categoryGroupIdColumn.name,
        NewsCategorySettingsTable.instance.categoryIdColumn.name
    )

    override val valuesBinder: (ContentValues, NewsCategorySettings) -> Unit get() = valuesWriter

    private val valuesWriter: (ContentValues, NewsCategorySettings) -> Unit = { values, newsCategorySettings ->
        with(NewsCategorySettingsTable.instance) {
            values.put(categoryGroupIdColumn.name, newsCategorySettings.categoryGroupId)
            values.put(categoryIdColumn.name, newsCategorySettings.categoryId)
        }
    }

    override val cursorMapper: (Cursor) -> NewsCategorySettings get() = rowReader

    private val rowReader: (Cursor) -> NewsCategorySettings = {
        with(NewsCategorySettingsTable.instance) {
            // The bean is built from the two key columns alone, since the table stores nothing
            // else.
            NewsCategorySettings(
                it.getString(categoryGroupIdColumn),
                it.getString(categoryIdColumn)
            )
        }
    }

    /**
     * Values are placed in keyColumns order, group id then category id; requireNoNulls throws
     * IllegalArgumentException if either is null.
     */
    override fun toColumnValues(bean: NewsCategorySettings): Array<Any> {
        val arrayOfNulls = arrayOfNulls<Any?>(2)
        arrayOfNulls[0] = bean.categoryGroupId
        arrayOfNulls[1] = bean.categoryId
        return arrayOfNulls.requireNoNulls()
    }

}
