package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 is unused here; each call creates a new MarginBalanceSummaryCache.
 */
internal object MarginBalanceSummaryCacheFactory : Function1<NoArgSimpleBindingKodein<*>, MarginBalanceSummaryCache> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        MarginBalanceSummaryCache()
}
