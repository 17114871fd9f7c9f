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
) : BaseDao<Notification>(db, table = NotificationTable.instance.tableName) {

    override fun getColumns(): Array<String> = allColumns

    private val allColumns = arrayOf(
        NotificationTable.instance.msgNoColumn.columnName,
        NotificationTable.instance.msgTitleColumn.columnName,
        NotificationTable.instance.dispStartDtTmColumn.columnName,
        NotificationTable.instance.displayKbnColumn.columnName,
        NotificationTable.instance.contentKbnColumn.columnName,
        NotificationTable.instance.tabTypeColumn.columnName,
        NotificationTable.instance.isReadColumn.columnName
    )

    override fun getPrimaryKeys(): Array<String> = keyColumns

    /**
     * msgNo alone identifies a notification, so the other columns can change without changing the
     * row's identity.
     */
    private val keyColumns = arrayOf(
        NotificationTable.instance.msgNoColumn.columnName
    )

    override fun getValuesBinder(): (ContentValues, Notification) -> Unit = valuesWriter

    private val valuesWriter: (ContentValues, Notification) -> Unit = { values, notification ->
        with(NotificationTable.instance) {
            values.put(msgNoColumn.columnName, notification.msgNo)
            values.put(msgTitleColumn.columnName, notification.msgTitle)
            values.put(dispStartDtTmColumn.columnName, notification.dispStartDtTm)
            values.put(displayKbnColumn.columnName, notification.displayKbn)
            values.put(contentKbnColumn.columnName, notification.contentKbn)
            values.put(tabTypeColumn.columnName, notification.tabType)
            // isRead is stored as an integer because SQLite has no boolean type. rowReader
            // converts it back with toBoolean, so both conversions must change together.
            values.put(isReadColumn.columnName, notification.isRead.toInt())
        }
    }

    override fun getCursorMapper(): (Cursor) -> Notification = rowReader

    private val rowReader: (Cursor) -> Notification = {
        with(NotificationTable.instance) {
            Notification(
                it.getString(msgNoColumn)
            ).apply{
                // Every column except msgNo and isRead is read as nullable, so these fields may
                // come back null.
                msgTitle = it.getStringOrNull(msgTitleColumn)
                dispStartDtTm = it.getStringOrNull(dispStartDtTmColumn)
                displayKbn = it.getStringOrNull(displayKbnColumn)
                contentKbn = it.getStringOrNull(contentKbnColumn)
                tabType = it.getStringOrNull(tabTypeColumn)
                // isRead is read as a non-null int, so a row always yields a definite read state.
                isRead = it.getInt(isReadColumn).toBoolean()
            }
        }
    }

    override fun toColumnValues(bean: Notification): Array<Any?> {
        // There is a single slot for msgNo, matching the one-column keyColumns.
        val arrayOfNulls = arrayOfNulls<Any?>(1)
        arrayOfNulls[0] = bean.msgNo
        return arrayOfNulls
    }

}
