/*
 * Builds a new PriceUnitDao on every invoke, giving it the kodein of the calling binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.PriceUnitDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PriceUnitDaoBinding : (NoArgSimpleBindingKodein<*>) -> PriceUnitDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): PriceUnitDao = PriceUnitDao(receiver.kodein)
}
