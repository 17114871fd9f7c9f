/*
 * Maps MessageResource beans to and from a two-column key and value table for the shared BaseDao.
 * The overrides give BaseDao the column list, the one-column primary key, a writer that fills
 * ContentValues from a bean, a reader that builds a bean from the current cursor row, and the
 * bean's key values. All names come from MessageResourceTable.instance, so these arrays must list
 * the same columns as that table.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.MessageResource
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * Base DAO mapping [MessageResource] beans to and from their table.
 */
open class BaseMessageResourceDao(
    db: SQLiteDatabase
) : BaseDao<MessageResource>(db, tableName = MessageResourceTable.instance.tableName) {

    /**
     * The getter returns allColumns, which Kotlin initializes only after the BaseDao constructor
     * has run, so the array is ready once construction completes.
     */
    override val columns: Array<String> get() = allColumns

    private val allColumns = arrayOf(
        MessageResourceTable.instance.keyColumn.name,
        MessageResourceTable.instance.valueColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns

    private val keyColumns = arrayOf(
        MessageResourceTable.instance.keyColumn.name
    )

    override val valuesBinder: (ContentValues, MessageResource) -> Unit get() = valuesWriter

    private val valuesWriter: (ContentValues, MessageResource) -> Unit = { values, messageResource ->
        with(MessageResourceTable.instance) {
            values.put(keyColumn.name, messageResource.key)
            values.put(valueColumn.name, messageResource.value)
        }
    }

    override val cursorMapper: (Cursor) -> MessageResource get() = rowReader

    private val rowReader: (Cursor) -> MessageResource = {
        with(MessageResourceTable.instance) {
            MessageResource(
                it.getString(keyColumn)
            ).apply{
                // Only the key goes to the constructor; value is assigned afterwards and is read
                // with getStringOrNull.
                value = it.getStringOrNull(valueColumn)
            }
        }
    }

    /**
     * The one element is the key, matching keyColumns; requireNoNulls throws
     * IllegalArgumentException if key is null.
     */
    override fun toColumnValues(bean: MessageResource): Array<Any> {
        val arrayOfNulls = arrayOfNulls<Any?>(1)
        arrayOfNulls[0] = bean.key
        return arrayOfNulls.requireNoNulls()
    }

}
