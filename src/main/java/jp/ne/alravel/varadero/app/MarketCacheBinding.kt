package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarketCache
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh MarketCache; the factory argument goes unused.
 */
val MarketCacheBinding: (k) -> MarketCache = {
	MarketCache()
}
