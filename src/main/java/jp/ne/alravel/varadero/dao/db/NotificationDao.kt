/*
 * Queries stored notifications in two ways: filtered by read flag and ordered by message number
 * ascending, or in table order up to an optional limit.
 */
package jp.ne.alravel.varadero.dao.db

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.base.BaseNotificationDao
import jp.ne.alravel.varadero.dao.db.base.NotificationTable
import jp.ne.alravel.varadero.models.Notification
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

class NotificationDao(kodein: Kodein) : BaseNotificationDao(kodein.direct.instance<SQLiteDatabase>()) {

    /**
     * 指定条件で値を取得
     * @param isRead 既読フラグ
     * @return 一覧
     */
    fun findByIsRead(isRead: Boolean): List<Notification> {
        val qb = queryBuilder()
        qb.where {
            // The Boolean read flag passes through booleanToInt before it is compared, so callers
            // pass true or false rather than the stored value.
            add(NotificationTable.instance.isReadColumn.name to booleanToInt(isRead))
        }
        qb.orderByAsc(NotificationTable.instance.msgNoColumn.name)
        return qb.fetchAll()
    }

    /**
     * Rows in table order, at most limit rows when limit is set.
     */
    fun findNotifications(limit: Int?): List<Notification> = findAllWithLimit(limit)
}
