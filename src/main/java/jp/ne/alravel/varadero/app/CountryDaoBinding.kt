/*
 * Builds a new CountryDao on every invoke, giving it the kodein of the calling binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.CountryDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CountryDaoBinding : (NoArgSimpleBindingKodein<*>) -> CountryDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): CountryDao = CountryDao(receiver.kodein)
}
