package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.DefaultResponseCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Unlike the plain factories here, this one uses p1 to look up six entries.
 */
internal object DefaultResponseCacheFactory : Function1<NoArgSimpleBindingKodein<*>, DefaultResponseCache> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        DefaultResponseCache().apply {
            // d is applied in order A to F before the instance is returned.
            d(p1.dkodein.Instance(TT(DefaultResponseCacheRefA()), null))
            d(p1.dkodein.Instance(TT(DefaultResponseCacheRefB()), null))
            d(p1.dkodein.Instance(TT(DefaultResponseCacheRefC()), null))
            d(p1.dkodein.Instance(TT(DefaultResponseCacheRefD()), null))
            d(p1.dkodein.Instance(TT(DefaultResponseCacheRefE()), null))
            d(p1.dkodein.Instance(TT(DefaultResponseCacheRefF()), null))
        }
}
