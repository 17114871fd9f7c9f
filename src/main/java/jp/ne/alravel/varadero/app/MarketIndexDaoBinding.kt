/*
 * Binding function that creates a MarketIndexDao per invoke, constructed with the kodein taken
 * from the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MarketIndexDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object MarketIndexDaoBinding : (NoArgSimpleBindingKodein<*>) -> MarketIndexDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): MarketIndexDao = MarketIndexDao(receiver.kodein)
}
