package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.FavoriteMarketIndexDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new FavoriteMarketIndexDao from receiver.kodein; nothing is cached.
 */
internal object BindDb16 : (k<*>) -> FavoriteMarketIndexDao {
    override fun invoke(receiver: k<*>): FavoriteMarketIndexDao = FavoriteMarketIndexDao(receiver.kodein)
}
