/*
 * Supplies a ForeignExchangeDao to the container: every invoke builds a new one, handing it the
 * receiver's kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ForeignExchangeDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ForeignExchangeDaoBinding : (NoArgSimpleBindingKodein<*>) -> ForeignExchangeDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ForeignExchangeDao = ForeignExchangeDao(receiver.kodein)
}
