/*
 * Maps UrlResource beans to and from rows of the UrlResourceTable table for the generic BaseDao.
 * Writes go through the ContentValues binder and reads through the cursor mapper. Rows are
 * identified by the key column alone, and toColumnValues supplies the matching key value.
 */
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
     * Key first, then url; the columns property returns this array.
     */
    private val columnNames = arrayOf(
        UrlResourceTable.instance.keyColumn.name,
        UrlResourceTable.instance.urlColumn.name
    )

    private val keyColumns = arrayOf(UrlResourceTable.instance.keyColumn.name)

    /**
     * One value per entry of primaryKeys, in the same order, so the single key value lines up with
     * the single key column.
     */
    override fun toColumnValues(bean: UrlResource): Array<Any> {
        return arrayOf(bean.key)
    }

    override val valuesBinder: (ContentValues, UrlResource) -> Unit get() {
        return beanToValuesMapper
    }

    private val beanToValuesMapper: ContentValues.(UrlResource) -> Unit = { bean ->
        put(UrlResourceTable.instance.keyColumn.name, bean.key)
        put(UrlResourceTable.instance.urlColumn.name, bean.url)
    }

    override val cursorMapper: (Cursor) -> UrlResource get() {
        return cursorToBeanMapper
    }

    /**
     * The key is read with getString and the url with getStringOrNull, so only the url may come
     * back empty.
     */
    private val cursorToBeanMapper: (Cursor) -> UrlResource = {
        UrlResource(it.getString(UrlResourceTable.instance.keyColumn)).also { bean ->
            bean.url = it.getStringOrNull(UrlResourceTable.instance.urlColumn)
        }
    }

    override val primaryKeys: Array<String> get() {
        return keyColumns
    }

    override val columns: Array<String> get() {
        return columnNames
    }
}
