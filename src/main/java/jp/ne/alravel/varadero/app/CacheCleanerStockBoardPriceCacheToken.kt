package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TypeReference

/**
 * Also fixes StockPriceCache, looked up with the STOCK_BOARD tag; identical to
 * CacheCleanerStockPriceCacheToken and CacheCleanerQuotePriceCacheToken except name.
 */
class CacheCleanerStockBoardPriceCacheToken : TypeReference<StockPriceCache>()
