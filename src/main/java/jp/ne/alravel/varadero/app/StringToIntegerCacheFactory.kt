package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StringToIntegerCache
import org.kodein.di.bindings.k

/**
 * p1 is unused; every invocation creates a separate StringToIntegerCache.
 */
internal object StringToIntegerCacheFactory : Function1<k, StringToIntegerCache> {
    override fun invoke(p1: k) =
        StringToIntegerCache()
}
