/*
 * Builds a new StockDao on every invoke, giving it the kodein of the binding receiver.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StockDaoBinding : (NoArgSimpleBindingKodein<*>) -> StockDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): StockDao = StockDao(receiver.kodein)
}
