package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MarketDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new MarketDao from receiver.kodein; nothing is cached.
 */
internal object BindDb6 : (k<*>) -> MarketDao {
    override fun invoke(receiver: k<*>): MarketDao = MarketDao(receiver.kodein)
}
