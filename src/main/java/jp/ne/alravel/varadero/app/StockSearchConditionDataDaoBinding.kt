/*
 * Binding function for StockSearchConditionDataDao: each invoke constructs a fresh instance and
 * passes it the receiver's kodein for lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockSearchConditionDataDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StockSearchConditionDataDaoBinding : (NoArgSimpleBindingKodein<*>) -> StockSearchConditionDataDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): StockSearchConditionDataDao = StockSearchConditionDataDao(receiver.kodein)
}
