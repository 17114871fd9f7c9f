/*
 * Binding function that creates a FavoriteGroupDao per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.FavoriteGroupDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FavoriteGroupDaoBinding : (NoArgSimpleBindingKodein<*>) -> FavoriteGroupDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): FavoriteGroupDao = FavoriteGroupDao(receiver.kodein)
}
