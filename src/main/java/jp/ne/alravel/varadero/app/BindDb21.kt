package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.UrlResourceDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new UrlResourceDao from receiver.kodein; nothing is cached.
 */
internal object BindDb21 : (k<*>) -> UrlResourceDao {
    override fun invoke(receiver: k<*>): UrlResourceDao = UrlResourceDao(receiver.kodein)
}
