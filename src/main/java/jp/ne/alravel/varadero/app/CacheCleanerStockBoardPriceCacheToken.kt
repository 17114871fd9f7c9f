package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TypeReference

/**
 * Also fixes StockPriceCache; identical to CacheCleanerStockPriceCacheToken and E except name.
 */
class CacheCleanerStockBoardPriceCacheToken : TypeReference<StockPriceCache>()
