package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TypeReference

/**
 * First of three classes, with D and E, fixing StockPriceCache.
 */
class CacheCleanerStockPriceCacheToken : TypeReference<StockPriceCache>()
