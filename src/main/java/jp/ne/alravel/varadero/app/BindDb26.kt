package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NotificationDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new NotificationDao from receiver.kodein; nothing is cached.
 */
internal object BindDb26 : (k<*>) -> NotificationDao {
    override fun invoke(receiver: k<*>): NotificationDao = NotificationDao(receiver.kodein)
}
