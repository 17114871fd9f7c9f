/*
 * Maps NewsCategory beans to and from a four-column table whose primary key is the pair of group
 * id and category id. BaseDao receives the columns, key columns, a bean-to-ContentValues writer, a
 * cursor-row-to-bean reader and the bean's key values from the overrides below. The order of
 * keyColumns and of the array built in toColumnValues must stay the same, because each key value
 * sits at the index of its key column.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.NewsCategory
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * Base DAO mapping [NewsCategory] beans to and from their table.
 */
open class BaseNewsCategoryDao(
    db: SQLiteDatabase
) : BaseDao<NewsCategory>(db, tableName = NewsCategoryTable.instance.tableName) {

    override val columns: Array<String> get() = allColumns

    private val allColumns = arrayOf(
        NewsCategoryTable.instance.categoryGroupIdColumn.name,
        NewsCategoryTable.instance.categoryIdColumn.name,
        NewsCategoryTable.instance.nameColumn.name,
        NewsCategoryTable.instance.sortOrderColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns

    /**
     * The key is composite, so two categories may share a categoryGroupId as long as their
     * categoryId differs.
     */
    private val keyColumns = arrayOf(
        NewsCategoryTable.instance.categoryGroupIdColumn.name,
        NewsCategoryTable.instance.categoryIdColumn.name
    )

    override val valuesBinder: (ContentValues, NewsCategory) -> Unit get() = valuesWriter

    private val valuesWriter: (ContentValues, NewsCategory) -> Unit = { values, newsCategory ->
        with(NewsCategoryTable.instance) {
            values.put(categoryGroupIdColumn.name, newsCategory.categoryGroupId)
            values.put(categoryIdColumn.name, newsCategory.categoryId)
            values.put(nameColumn.name, newsCategory.name)
            values.put(sortOrderColumn.name, newsCategory.sortOrder)
        }
    }

    override val cursorMapper: (Cursor) -> NewsCategory get() = rowReader

    private val rowReader: (Cursor) -> NewsCategory = {
        with(NewsCategoryTable.instance) {
            // Both key columns go to the constructor; name and sortOrder are set afterwards, with
            // name read by getStringOrNull and sortOrder by getInt.
            NewsCategory(
                it.getString(categoryGroupIdColumn),
                it.getString(categoryIdColumn)
            ).apply{
                name = it.getStringOrNull(nameColumn)
                sortOrder = it.getInt(sortOrderColumn)
            }
        }
    }

    /**
     * Index 0 holds categoryGroupId and index 1 holds categoryId, mirroring keyColumns;
     * requireNoNulls throws IllegalArgumentException if either is null.
     */
    override fun toColumnValues(bean: NewsCategory): Array<Any> {
        val arrayOfNulls = arrayOfNulls<Any?>(2)
        arrayOfNulls[0] = bean.categoryGroupId
        arrayOfNulls[1] = bean.categoryId
        return arrayOfNulls.requireNoNulls()
    }

}
