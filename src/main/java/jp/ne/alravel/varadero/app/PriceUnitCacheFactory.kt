package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.PriceUnitCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * The receiver is unused; each call returns a fresh PriceUnitCache instance.
 */
internal object PriceUnitCacheFactory : Function1<NoArgSimpleBindingKodein<*>, PriceUnitCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        PriceUnitCache()
}
