package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.MarketIndexDao

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. All behaviour comes from TypeReference with MarketIndexDao.
 */
class MarketIndexDaoToken : TypeReference<MarketIndexDao>()
