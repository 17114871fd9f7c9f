package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockBrowsingHistoryDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new StockBrowsingHistoryDao from receiver.kodein; nothing is cached.
 */
internal object BindDb13 : (k<*>) -> StockBrowsingHistoryDao {
    override fun invoke(receiver: k<*>): StockBrowsingHistoryDao = StockBrowsingHistoryDao(receiver.kodein)
}
