package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.DefaultResponseCache
import org.kodein.di.bindings.k
import org.kodein.di.c

/**
 * Unlike the plain factories here, this one uses p1 to look up six entries.
 */
internal object DefaultResponseCacheFactory : Function1<k, DefaultResponseCache> {
    override fun invoke(p1: k) =
        DefaultResponseCache().apply {
            // d is applied in order A to F before the instance is returned.
            d(p1.d().a(c(DefaultResponseCacheRefA()), null))
            d(p1.d().a(c(DefaultResponseCacheRefB()), null))
            d(p1.d().a(c(DefaultResponseCacheRefC()), null))
            d(p1.d().a(c(DefaultResponseCacheRefD()), null))
            d(p1.d().a(c(DefaultResponseCacheRefE()), null))
            d(p1.d().a(c(DefaultResponseCacheRefF()), null))
        }
}
