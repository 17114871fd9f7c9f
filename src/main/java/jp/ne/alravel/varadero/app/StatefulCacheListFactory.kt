/*
 * Builds the StatefulCache list by resolving seven StatefulCacheList tokens through the receiver's
 * dkodein, each with a null tag, so every element comes from the container's untagged binding for
 * its type. The list is declared as List<StatefulCache>, so each cache type named by those tokens
 * must be a StatefulCache subtype for this to compile.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT
import simplex.laguna.util.cache.StatefulCache

/**
 * Returns a new read-only list of seven entries, obtained through the receiver in the order listed
 * each call.
 */
internal object StatefulCacheListFactory : Function1<NoArgSimpleBindingKodein<*>, List<StatefulCache>> {
    /**
     * The seven lookups run left to right. Whether repeated calls share cache instances depends on
     * how each type is bound, not on this factory.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        listOf<StatefulCache>(
            receiver.dkodein.Instance(TT(StatefulCacheListNewsSearchConditionCacheToken()), null),
            receiver.dkodein.Instance(TT(StatefulCacheListStockBalanceListConditionCacheToken()), null),
            receiver.dkodein.Instance(TT(StatefulCacheListMarginBalanceListConditionCacheToken()), null),
            receiver.dkodein.Instance(TT(StatefulCacheListMarginBalanceSummaryConditionCacheToken()), null),
            receiver.dkodein.Instance(TT(StatefulCacheListOrderSearchConditionCacheToken()), null),
            receiver.dkodein.Instance(TT(StatefulCacheListExecutionSearchConditionCacheToken()), null),
            receiver.dkodein.Instance(TT(StatefulCacheListIndustrySearchListConditionCacheToken()), null)
        )
}
