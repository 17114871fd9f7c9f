package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.JsonCache
import org.kodein.di.bindings.k

/**
 * Ignores p1 and builds a new JsonCache each time it is invoked.
 */
internal object JsonCacheFactory : Function1<k, JsonCache> {
    override fun invoke(p1: k) =
        JsonCache()
}
