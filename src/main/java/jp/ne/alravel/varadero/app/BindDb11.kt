package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ForeignExchangeDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new ForeignExchangeDao from receiver.kodein; nothing is cached.
 */
internal object BindDb11 : (k<*>) -> ForeignExchangeDao {
    override fun invoke(receiver: k<*>): ForeignExchangeDao = ForeignExchangeDao(receiver.kodein)
}
