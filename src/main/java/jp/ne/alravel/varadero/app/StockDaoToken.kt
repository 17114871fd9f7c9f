package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.StockDao

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. StockDaoAltToken passes the same type argument, StockDao, to
 * TypeReference.
 */
class StockDaoToken : TypeReference<StockDao>()
