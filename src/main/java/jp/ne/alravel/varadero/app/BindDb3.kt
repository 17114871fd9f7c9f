package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ApplicationPropertyDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new ApplicationPropertyDao from receiver.kodein; nothing is cached.
 */
internal object BindDb3 : (k<*>) -> ApplicationPropertyDao {
    override fun invoke(receiver: k<*>): ApplicationPropertyDao = ApplicationPropertyDao(receiver.kodein)
}
