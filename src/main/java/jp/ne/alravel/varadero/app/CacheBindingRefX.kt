package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockCache
import org.kodein.di.TypeReference

/**
 * StockCache; not StockPriceCache, which CacheBindingRefC, D and E fix.
 */
class CacheBindingRefX : TypeReference<StockCache>()
