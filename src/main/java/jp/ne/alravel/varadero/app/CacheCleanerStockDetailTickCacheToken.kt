package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockDetailTickCache
import org.kodein.di.TypeReference

/**
 * StockDetailTickCache; distinct from StockDetailCache held by CacheCleanerStockDetailCacheToken.
 */
class CacheCleanerStockDetailTickCacheToken : TypeReference<StockDetailTickCache>()
