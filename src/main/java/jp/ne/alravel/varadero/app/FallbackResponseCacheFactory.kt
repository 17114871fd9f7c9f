package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FallbackResponseCache
import org.kodein.di.bindings.k

/**
 * Ignores p1; each call returns a brand-new FallbackResponseCache instance.
 */
internal object FallbackResponseCacheFactory : Function1<k, FallbackResponseCache> {
    override fun invoke(p1: k) =
        FallbackResponseCache()
}
