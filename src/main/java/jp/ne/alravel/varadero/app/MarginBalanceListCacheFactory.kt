package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceListCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores the receiver; each invocation constructs its own MarginBalanceListCache instance.
 */
internal object MarginBalanceListCacheFactory : Function1<NoArgSimpleBindingKodein<*>, MarginBalanceListCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        MarginBalanceListCache()
}
