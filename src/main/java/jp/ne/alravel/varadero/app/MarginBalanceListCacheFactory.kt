package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores p1; each invocation constructs its own MarginBalanceListCache instance.
 */
internal object MarginBalanceListCacheFactory : Function1<NoArgSimpleBindingKodein<*>, MarginBalanceListCache> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        MarginBalanceListCache()
}
