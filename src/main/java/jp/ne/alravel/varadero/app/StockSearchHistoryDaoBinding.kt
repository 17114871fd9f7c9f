/*
 * Supplies a StockSearchHistoryDao to the container: every invoke builds a new one, handing it the
 * receiver's kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockSearchHistoryDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StockSearchHistoryDaoBinding : (NoArgSimpleBindingKodein<*>) -> StockSearchHistoryDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): StockSearchHistoryDao = StockSearchHistoryDao(receiver.kodein)
}
