package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores p1 and constructs a new MarginBalanceCache on every call.
 */
internal object MarginBalanceCacheFactory : Function1<NoArgSimpleBindingKodein<*>, MarginBalanceCache> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        MarginBalanceCache()
}
