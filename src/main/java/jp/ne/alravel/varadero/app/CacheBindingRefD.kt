package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TypeReference

/**
 * Also fixes StockPriceCache; identical to CacheBindingRefC and E except name.
 */
class CacheBindingRefD : TypeReference<StockPriceCache>()
