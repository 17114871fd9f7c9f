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
            // register is applied in the order listed before the instance is returned.
            register(p1.dkodein.Instance(TT(DefaultResponseCacheStockBalanceListCacheToken()), null))
            register(p1.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceListCacheToken()), null))
            register(p1.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceSummaryCacheToken()), null))
            register(p1.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceCacheToken()), null))
            register(p1.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceListConditionCacheToken()), null))
            register(p1.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceSummaryConditionCacheToken()), null))
        }
}
