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
) : BaseDao<NewsCategory>(db, table = NewsCategoryTable.instance.tableName) {

    override fun getColumns(): Array<String> = allColumns

    private val allColumns = arrayOf(
        NewsCategoryTable.instance.categoryGroupIdColumn.columnName,
        NewsCategoryTable.instance.categoryIdColumn.columnName,
        NewsCategoryTable.instance.nameColumn.columnName,
        NewsCategoryTable.instance.sortOrderColumn.columnName
    )

    override fun getPrimaryKeys(): Array<String> = keyColumns

    /**
     * Group id and category id together form the key, so the same category id can appear under
     * different groups.
     */
    private val keyColumns = arrayOf(
        NewsCategoryTable.instance.categoryGroupIdColumn.columnName,
        NewsCategoryTable.instance.categoryIdColumn.columnName
    )

    override fun getValuesBinder(): (ContentValues, NewsCategory) -> Unit = valuesWriter

    private val valuesWriter: (ContentValues, NewsCategory) -> Unit = { values, newsCategory ->
        with(NewsCategoryTable.instance) {
            values.put(categoryGroupIdColumn.columnName, newsCategory.categoryGroupId)
            values.put(categoryIdColumn.columnName, newsCategory.categoryId)
            values.put(nameColumn.columnName, newsCategory.name)
            values.put(sortOrderColumn.columnName, newsCategory.sortOrder)
        }
    }

    override fun getCursorMapper(): (Cursor) -> NewsCategory = rowReader

    private val rowReader: (Cursor) -> NewsCategory = {
        with(NewsCategoryTable.instance) {
            // Both key columns are read as non-null strings and passed to the constructor; name
            // may be null.
            NewsCategory(
                it.getString(categoryGroupIdColumn),
                it.getString(categoryIdColumn)
            ).apply{
                name = it.getStringOrNull(nameColumn)
                // sortOrder is read as a plain int, unlike the nullable name column.
                sortOrder = it.getInt(sortOrderColumn)
            }
        }
    }

    override fun toColumnValues(bean: NewsCategory): Array<Any?> {
        // There are two slots, group id then category id, in keyColumns order; swapping them would
        // pair each value with the wrong key column.
        val arrayOfNulls = arrayOfNulls<Any?>(2)
        arrayOfNulls[0] = bean.categoryGroupId
        arrayOfNulls[1] = bean.categoryId
        return arrayOfNulls
    }

}
