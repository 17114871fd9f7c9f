package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TypeReference

/**
 * Third StockPriceCache class; bodies of C, D and E are all empty.
 */
class CacheCleanerQuotePriceCacheToken : TypeReference<StockPriceCache>()
