package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.KeywordSearchHistoryDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new KeywordSearchHistoryDao from receiver.kodein; nothing is cached.
 */
internal object BindDb17 : (k<*>) -> KeywordSearchHistoryDao {
    override fun invoke(receiver: k<*>): KeywordSearchHistoryDao = KeywordSearchHistoryDao(receiver.kodein)
}
