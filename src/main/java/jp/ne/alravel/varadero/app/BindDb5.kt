package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ExchangeDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new ExchangeDao from receiver.kodein; nothing is cached.
 */
internal object BindDb5 : (k<*>) -> ExchangeDao {
    override fun invoke(receiver: k<*>): ExchangeDao = ExchangeDao(receiver.kodein)
}
