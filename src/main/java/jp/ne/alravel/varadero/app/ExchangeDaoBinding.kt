/*
 * Builds a new ExchangeDao on every invoke, giving it the kodein of the calling binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.ExchangeDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ExchangeDaoBinding : (NoArgSimpleBindingKodein<*>) -> ExchangeDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): ExchangeDao = ExchangeDao(receiver.kodein)
}
