package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.PriceUnitCache
import org.kodein.di.bindings.k

/**
 * p1 is unused; each call returns a fresh PriceUnitCache instance.
 */
internal object PriceUnitCacheFactory : Function1<k, PriceUnitCache> {
    override fun invoke(p1: k) =
        PriceUnitCache()
}
