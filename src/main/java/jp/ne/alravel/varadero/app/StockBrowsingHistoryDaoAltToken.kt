package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockBrowsingHistoryDao

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. StockBrowsingHistoryDaoToken passes the same type argument to
 * TypeReference.
 */
class StockBrowsingHistoryDaoAltToken : TypeReference<StockBrowsingHistoryDao>()
