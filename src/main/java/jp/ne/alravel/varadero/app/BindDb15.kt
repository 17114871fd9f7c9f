package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MarketIndexDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new MarketIndexDao from receiver.kodein; nothing is cached.
 */
internal object BindDb15 : (k<*>) -> MarketIndexDao {
    override fun invoke(receiver: k<*>): MarketIndexDao = MarketIndexDao(receiver.kodein)
}
