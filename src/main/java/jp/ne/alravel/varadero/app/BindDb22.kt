package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MessageResourceDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new MessageResourceDao from receiver.kodein; nothing is cached.
 */
internal object BindDb22 : (k<*>) -> MessageResourceDao {
    override fun invoke(receiver: k<*>): MessageResourceDao = MessageResourceDao(receiver.kodein)
}
