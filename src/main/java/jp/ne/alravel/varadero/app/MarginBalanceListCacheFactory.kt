package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListCache
import org.kodein.di.bindings.k

/**
 * Ignores p1; each invocation constructs its own MarginBalanceListCache instance.
 */
internal object MarginBalanceListCacheFactory : Function1<k, MarginBalanceListCache> {
    override fun invoke(p1: k) =
        MarginBalanceListCache()
}
