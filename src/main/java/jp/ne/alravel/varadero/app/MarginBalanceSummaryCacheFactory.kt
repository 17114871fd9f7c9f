package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryCache
import org.kodein.di.bindings.k

/**
 * p1 is unused here; each call creates a new MarginBalanceSummaryCache.
 */
internal object MarginBalanceSummaryCacheFactory : Function1<k, MarginBalanceSummaryCache> {
    override fun invoke(p1: k) =
        MarginBalanceSummaryCache()
}
