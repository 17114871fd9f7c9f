package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.FavoriteGroupDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new FavoriteGroupDao from receiver.kodein; nothing is cached.
 */
internal object BindDb9 : (k<*>) -> FavoriteGroupDao {
    override fun invoke(receiver: k<*>): FavoriteGroupDao = FavoriteGroupDao(receiver.kodein)
}
