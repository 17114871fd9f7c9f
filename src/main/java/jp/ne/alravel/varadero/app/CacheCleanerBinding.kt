package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import simplex.laguna.util.cache.CacheCleaner

/**
 * Builds a new CacheCleaner with 60000L on every call, then passes it each cache listed below.
 */
val CacheCleanerBinding: (NoArgSimpleBindingKodein<*>) -> CacheCleaner = { k ->
    val clr = CacheCleaner(
        60000L).also{ 
        // Each of these lookups passes null as the second argument, except the two StockPriceCache
        // entries.
        it.b(k.dkodein.Instance(TT(CacheBindingRefK()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefV()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefW()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefX()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefY()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefZ()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefA0()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefB0()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefC0()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefA()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefB()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefC()), null))
        // Only CacheTokenD and CacheTokenE carry a StockPriceCache.Type, STOCK_BOARD and QUOTE
        // respectively.
        it.b(k.dkodein.Instance(TT(CacheBindingRefD()), StockPriceCache.Type.STOCK_BOARD))
        it.b(k.dkodein.Instance(TT(CacheBindingRefE()), StockPriceCache.Type.QUOTE))
        it.b(k.dkodein.Instance(TT(CacheBindingRefF()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefG()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefH()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefI()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefJ()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefL()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefM()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefN()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefO()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefP()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefQ()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefR()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefS()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefT()), null))
        it.b(k.dkodein.Instance(TT(CacheBindingRefU()), null))
        // ApplicationProperty is passed as the object itself, not looked up by a token.
        it.b(ApplicationProperty)
    }
    clr
}
