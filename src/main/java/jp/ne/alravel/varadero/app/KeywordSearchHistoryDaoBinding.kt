/*
 * Supplies a KeywordSearchHistoryDao to the container: every invoke builds a new one, handing it
 * the receiver's kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.KeywordSearchHistoryDao
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object KeywordSearchHistoryDaoBinding : (NoArgSimpleBindingKodein<*>) -> KeywordSearchHistoryDao {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): KeywordSearchHistoryDao = KeywordSearchHistoryDao(receiver.kodein)
}
