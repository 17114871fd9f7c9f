/*
 * Binding function that creates a FavoriteSymbolDao per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.FavoriteSymbolDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object FavoriteSymbolDaoBinding : (NoArgSimpleBindingKodein<*>) -> FavoriteSymbolDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): FavoriteSymbolDao = FavoriteSymbolDao(receiver.kodein)
}
