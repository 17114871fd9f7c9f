package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new StockDao from receiver.kodein; nothing is cached.
 */
internal object BindDb14 : (k<*>) -> StockDao {
    override fun invoke(receiver: k<*>): StockDao = StockDao(receiver.kodein)
}
