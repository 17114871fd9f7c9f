package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.UrlResource
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseUrlResourceDao(db: SQLiteDatabase) :
    BaseDao<UrlResource>(db, UrlResourceTable.instance.tableName) {

    /**
     * Column order is key then url; getColumns hands this array out as-is.
     */
    private val columnNames = arrayOf(
        UrlResourceTable.instance.keyColumn.columnName,
        UrlResourceTable.instance.urlColumn.columnName
    )

    private val keyColumns = arrayOf(UrlResourceTable.instance.keyColumn.columnName)

    /**
     * Values must follow the same order as getPrimaryKeys, which is the single key column.
     */
    override fun getKeyArgs(bean: UrlResource): Array<Any> {
        return arrayOf(bean.key)
    }

    override fun getValuesBinder(): ContentValues.(UrlResource) -> Unit {
        return beanToValuesMapper
    }

    private val beanToValuesMapper: ContentValues.(UrlResource) -> Unit = { bean ->
        put(UrlResourceTable.instance.keyColumn.columnName, bean.key)
        put(UrlResourceTable.instance.urlColumn.columnName, bean.url)
    }

    override fun getCursorMapper(): (Cursor) -> UrlResource {
        return cursorToBeanMapper
    }

    /**
     * Key is read as non-null, while url may be NULL and stays null on the bean.
     */
    private val cursorToBeanMapper: (Cursor) -> UrlResource = {
        UrlResource(it.getString(UrlResourceTable.instance.keyColumn)).also { bean ->
            bean.url = it.getStringOrNull(UrlResourceTable.instance.urlColumn)
        }
    }

    override fun getPrimaryKeys(): Array<String> {
        return keyColumns
    }

    override fun getColumns(): Array<String> {
        return columnNames
    }
}
