package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.FavoriteSymbolDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new FavoriteSymbolDao from receiver.kodein; nothing is cached.
 */
internal object BindDb10 : (k<*>) -> FavoriteSymbolDao {
    override fun invoke(receiver: k<*>): FavoriteSymbolDao = FavoriteSymbolDao(receiver.kodein)
}
