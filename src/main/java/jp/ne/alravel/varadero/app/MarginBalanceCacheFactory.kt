package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores the receiver and constructs a new MarginBalanceCache on every call.
 */
internal object MarginBalanceCacheFactory : Function1<NoArgSimpleBindingKodein<*>, MarginBalanceCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        MarginBalanceCache()
}
