package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockCache
import org.kodein.di.TypeReference

/**
 * StockCache; not StockPriceCache, which CacheCleanerStockPriceCacheToken and its two siblings fix.
 */
class CacheCleanerStockCacheToken : TypeReference<StockCache>()
