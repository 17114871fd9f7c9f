package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.IndustryDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new IndustryDao from receiver.kodein; nothing is cached.
 */
internal object BindDb12 : (k<*>) -> IndustryDao {
    override fun invoke(receiver: k<*>): IndustryDao = IndustryDao(receiver.kodein)
}
