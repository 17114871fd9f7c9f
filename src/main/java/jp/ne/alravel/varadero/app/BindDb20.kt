package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockSearchHistoryDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new StockSearchHistoryDao from receiver.kodein; nothing is cached.
 */
internal object BindDb20 : (k<*>) -> StockSearchHistoryDao {
    override fun invoke(receiver: k<*>): StockSearchHistoryDao = StockSearchHistoryDao(receiver.kodein)
}
