/*
 * Captures StockSearchHistoryDao; StockSearchHistoryDaoAltToken carries this same type argument.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockSearchHistoryDao

import org.kodein.di.TypeReference

class StockSearchHistoryDaoToken : TypeReference<StockSearchHistoryDao>()
