package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FallbackResponseCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Ignores the receiver; each call returns a brand-new FallbackResponseCache instance.
 */
internal object FallbackResponseCacheFactory : Function1<NoArgSimpleBindingKodein<*>, FallbackResponseCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        FallbackResponseCache()
}
