package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * The receiver is unused here; each call creates a new MarginBalanceSummaryCache.
 */
internal object MarginBalanceSummaryCacheFactory : Function1<NoArgSimpleBindingKodein<*>, MarginBalanceSummaryCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        MarginBalanceSummaryCache()
}
