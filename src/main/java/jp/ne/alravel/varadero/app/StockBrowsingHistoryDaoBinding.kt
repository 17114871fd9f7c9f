/*
 * Acts as a stateless Kodein binding factory: each call builds a new StockBrowsingHistoryDao from
 * the receiver's Kodein container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockBrowsingHistoryDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StockBrowsingHistoryDaoBinding : (NoArgSimpleBindingKodein<*>) -> StockBrowsingHistoryDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): StockBrowsingHistoryDao = StockBrowsingHistoryDao(receiver.kodein)
}
