/*
 * Binding function that creates a FavoriteMarketIndexDao per invoke, constructed with the kodein
 * taken from the binding receiver passed in.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.FavoriteMarketIndexDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FavoriteMarketIndexDaoBinding : (NoArgSimpleBindingKodein<*>) -> FavoriteMarketIndexDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): FavoriteMarketIndexDao = FavoriteMarketIndexDao(receiver.kodein)
}
