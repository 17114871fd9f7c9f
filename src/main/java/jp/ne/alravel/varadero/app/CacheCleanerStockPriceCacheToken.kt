package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TypeReference

/**
 * First of three classes, with CacheCleanerStockBoardPriceCacheToken and
 * CacheCleanerQuotePriceCacheToken, fixing StockPriceCache.
 */
class CacheCleanerStockPriceCacheToken : TypeReference<StockPriceCache>()
