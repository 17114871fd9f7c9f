package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.u

/**
 * Also fixes StockPriceCache; identical to CacheBindingRefC and E except name.
 */
class CacheBindingRefD : u<StockPriceCache>()
