/*
 * Maps Notification beans to and from a seven-column table keyed by msgNo. BaseDao receives the
 * column list, the key, a writer and a reader through the overrides below. The writer stores the
 * read flag isRead as an integer and the reader turns it back into a Boolean; every other field is
 * copied as a string. Adding a field means changing allColumns, valuesWriter and rowReader
 * together, and the table definition in NotificationTable.instance.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.models.Notification
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getInt
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * Base DAO mapping [Notification] beans to and from their table.
 */
open class BaseNotificationDao(
    db: SQLiteDatabase
) : BaseDao<Notification>(db, tableName = NotificationTable.instance.tableName) {

    override val columns: Array<String> get() = allColumns

    /**
     * Any column added here also needs a line in valuesWriter and in rowReader, or it is never
     * written or never read back.
     */
    private val allColumns = arrayOf(
        NotificationTable.instance.msgNoColumn.name,
        NotificationTable.instance.msgTitleColumn.name,
        NotificationTable.instance.dispStartDtTmColumn.name,
        NotificationTable.instance.displayKbnColumn.name,
        NotificationTable.instance.contentKbnColumn.name,
        NotificationTable.instance.tabTypeColumn.name,
        NotificationTable.instance.isReadColumn.name
    )

    override val primaryKeys: Array<String> get() = keyColumns

    /**
     * msgNo alone identifies a row, so two notifications with the same msgNo refer to one stored
     * row.
     */
    private val keyColumns = arrayOf(
        NotificationTable.instance.msgNoColumn.name
    )

    override val valuesBinder: (ContentValues, Notification) -> Unit get() = valuesWriter

    private val valuesWriter: (ContentValues, Notification) -> Unit = { values, notification ->
        with(NotificationTable.instance) {
            values.put(msgNoColumn.name, notification.msgNo)
            values.put(msgTitleColumn.name, notification.msgTitle)
            values.put(dispStartDtTmColumn.name, notification.dispStartDtTm)
            values.put(displayKbnColumn.name, notification.displayKbn)
            values.put(contentKbnColumn.name, notification.contentKbn)
            values.put(tabTypeColumn.name, notification.tabType)
            // isRead is stored as an integer because SQLite has no boolean type. rowReader
            // converts it back with intToBoolean, so both conversions must change together.
            values.put(isReadColumn.name, booleanToInt(notification.isRead))
        }
    }

    override val cursorMapper: (Cursor) -> Notification get() = rowReader

    private val rowReader: (Cursor) -> Notification = {
        with(NotificationTable.instance) {
            // Only msgNo goes to the constructor; the other fields are assigned in apply, the
            // string fields through getStringOrNull.
            Notification(
                it.getString(msgNoColumn)
            ).apply{
                msgTitle = it.getStringOrNull(msgTitleColumn)
                dispStartDtTm = it.getStringOrNull(dispStartDtTmColumn)
                displayKbn = it.getStringOrNull(displayKbnColumn)
                contentKbn = it.getStringOrNull(contentKbnColumn)
                tabType = it.getStringOrNull(tabTypeColumn)
                isRead = intToBoolean(it.getInt(isReadColumn))
            }
        }
    }

    /**
     * The array holds just msgNo, matching the one key column; requireNoNulls throws
     * IllegalArgumentException if msgNo is null.
     */
    override fun toColumnValues(bean: Notification): Array<Any> {
        val arrayOfNulls = arrayOfNulls<Any?>(1)
        arrayOfNulls[0] = bean.msgNo
        return arrayOfNulls.requireNoNulls()
    }

}
