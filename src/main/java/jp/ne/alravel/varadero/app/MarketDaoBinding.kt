/*
 * Builds a new MarketDao on every invoke, giving it the kodein of the calling binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MarketDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object MarketDaoBinding : (NoArgSimpleBindingKodein<*>) -> MarketDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): MarketDao = MarketDao(receiver.kodein)
}
