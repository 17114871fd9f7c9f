package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TypeReference

/**
 * Third StockPriceCache class, looked up with the QUOTE tag; the bodies of all three are empty.
 */
class CacheCleanerQuotePriceCacheToken : TypeReference<StockPriceCache>()
