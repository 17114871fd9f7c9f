package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockDetailCache
import org.kodein.di.TypeReference

/**
 * StockDetailCache; StockDetailTickCache is a separate type under
 * CacheCleanerStockDetailTickCacheToken.
 */
class CacheCleanerStockDetailCacheToken : TypeReference<StockDetailCache>()
