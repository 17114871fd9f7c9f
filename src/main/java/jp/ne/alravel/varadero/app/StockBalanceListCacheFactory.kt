package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockBalanceListCache
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * The receiver is unused; each call yields a new StockBalanceListCache instance.
 */
internal object StockBalanceListCacheFactory : Function1<NoArgSimpleBindingKodein<*>, StockBalanceListCache> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>) =
        StockBalanceListCache()
}
