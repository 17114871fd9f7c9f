package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.KeywordSearchHistoryDao
import org.kodein.di.u

class KeywordSearchHistoryDaoToken : u<KeywordSearchHistoryDao>()
