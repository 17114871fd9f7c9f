package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.DefaultResponseCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Unlike the plain factories here, this one uses the receiver to look up six entries.
 */
internal object DefaultResponseCacheFactory : Function1<NoArgSimpleBindingKodein<*>, DefaultResponseCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        DefaultResponseCache().apply {
            // register is applied in the order listed before the instance is returned.
            register(receiver.dkodein.Instance(TT(DefaultResponseCacheStockBalanceListCacheToken()), null))
            register(receiver.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceListCacheToken()), null))
            register(receiver.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceSummaryCacheToken()), null))
            register(receiver.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceCacheToken()), null))
            register(receiver.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceListConditionCacheToken()), null))
            register(receiver.dkodein.Instance(TT(DefaultResponseCacheMarginBalanceSummaryConditionCacheToken()), null))
        }
}
