/*
 * Captures StockSearchHistoryDao, the same type argument as StockSearchHistoryDaoToken.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockSearchHistoryDao

import org.kodein.di.TypeReference

class StockSearchHistoryDaoAltToken : TypeReference<StockSearchHistoryDao>()
