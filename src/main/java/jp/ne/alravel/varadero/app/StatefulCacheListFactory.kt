package jp.ne.alravel.varadero.app

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT
import simplex.laguna.util.cache.StatefulCache

/**
 * Returns a new read-only list of seven entries, obtained through p1 in the order listed each call.
 */
internal object StatefulCacheListFactory : Function1<NoArgSimpleBindingKodein<*>, List<StatefulCache>> {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>) =
        listOf<StatefulCache>(
            p1.dkodein.Instance(TT(StatefulCacheListNewsSearchConditionCacheToken()), null),
            p1.dkodein.Instance(TT(StatefulCacheListStockBalanceListConditionCacheToken()), null),
            p1.dkodein.Instance(TT(StatefulCacheListMarginBalanceListConditionCacheToken()), null),
            p1.dkodein.Instance(TT(StatefulCacheListMarginBalanceSummaryConditionCacheToken()), null),
            p1.dkodein.Instance(TT(StatefulCacheListOrderSearchConditionCacheToken()), null),
            p1.dkodein.Instance(TT(StatefulCacheListExecutionSearchConditionCacheToken()), null),
            p1.dkodein.Instance(TT(StatefulCacheListIndustrySearchListConditionCacheToken()), null)
        )
}
