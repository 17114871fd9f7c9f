/*
 * Captures the KeywordSearchHistoryDao type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.KeywordSearchHistoryDao
import org.kodein.di.TypeReference

class KeywordSearchHistoryDaoToken : TypeReference<KeywordSearchHistoryDao>()
