package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockCache
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh StockCache; the factory argument goes unused.
 */
val StockCacheBinding: (k) -> StockCache = {
	StockCache()
}
