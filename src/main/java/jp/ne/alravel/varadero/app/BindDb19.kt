package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockSearchConditionDataDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new StockSearchConditionDataDao from receiver.kodein; nothing is cached.
 */
internal object BindDb19 : (k<*>) -> StockSearchConditionDataDao {
    override fun invoke(receiver: k<*>): StockSearchConditionDataDao = StockSearchConditionDataDao(receiver.kodein)
}
