/*
 * Creates a new MarketCache on each call, with no dependencies.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarketCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val MarketCacheBinding: (NoArgSimpleBindingKodein<*>) -> MarketCache = {
	MarketCache()
}
