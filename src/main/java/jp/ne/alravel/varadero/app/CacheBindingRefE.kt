package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.u

/**
 * Third StockPriceCache class; bodies of C, D and E are all empty.
 */
class CacheBindingRefE : u<StockPriceCache>()
