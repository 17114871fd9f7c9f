/*
 * Creates a new StockCache on each call, with no dependencies.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val StockCacheBinding: (NoArgSimpleBindingKodein<*>) -> StockCache = {
	StockCache()
}
