package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.PriceUnitCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 is unused; each call returns a fresh PriceUnitCache instance.
 */
internal object PriceUnitCacheFactory : Function1<NoArgSimpleBindingKodein<*>, PriceUnitCache> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        PriceUnitCache()
}
