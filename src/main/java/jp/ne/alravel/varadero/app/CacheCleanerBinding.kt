package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.c
import org.kodein.di.bindings.k
import simplex.laguna.util.cache.CacheCleaner

/**
 * Builds a new CacheCleaner with 60000L on every call, then passes it each cache listed below.
 */
val CacheCleanerBinding: (k) -> CacheCleaner = { k ->
    val clr = CacheCleaner(
        60000L).also{ 
        // Each of these lookups passes null as the second argument, except the two StockPriceCache
        // entries.
        it.b(k.d().a(c(CacheTokenK()), null))
        it.b(k.d().a(c(CacheTokenV()), null))
        it.b(k.d().a(c(CacheTokenW()), null))
        it.b(k.d().a(c(CacheTokenX()), null))
        it.b(k.d().a(c(CacheTokenY()), null))
        it.b(k.d().a(c(CacheTokenZ()), null))
        it.b(k.d().a(c(CacheTokenA0()), null))
        it.b(k.d().a(c(CacheTokenB0()), null))
        it.b(k.d().a(c(CacheTokenC0()), null))
        it.b(k.d().a(c(CacheTokenA()), null))
        it.b(k.d().a(c(CacheTokenB()), null))
        it.b(k.d().a(c(CacheTokenC()), null))
        // Only CacheTokenD and CacheTokenE carry a StockPriceCache.Type, STOCK_BOARD and QUOTE
        // respectively.
        it.b(k.d().a(c(CacheTokenD()), StockPriceCache.Type.STOCK_BOARD))
        it.b(k.d().a(c(CacheTokenE()), StockPriceCache.Type.QUOTE))
        it.b(k.d().a(c(CacheTokenF()), null))
        it.b(k.d().a(c(CacheTokenG()), null))
        it.b(k.d().a(c(CacheTokenH()), null))
        it.b(k.d().a(c(CacheTokenI()), null))
        it.b(k.d().a(c(CacheTokenJ()), null))
        it.b(k.d().a(c(CacheTokenL()), null))
        it.b(k.d().a(c(CacheTokenM()), null))
        it.b(k.d().a(c(CacheTokenN()), null))
        it.b(k.d().a(c(CacheTokenO()), null))
        it.b(k.d().a(c(CacheTokenP()), null))
        it.b(k.d().a(c(CacheTokenQ()), null))
        it.b(k.d().a(c(CacheTokenR()), null))
        it.b(k.d().a(c(CacheTokenS()), null))
        it.b(k.d().a(c(CacheTokenT()), null))
        it.b(k.d().a(c(CacheTokenU()), null))
        // ApplicationProperty is passed as the object itself, not looked up by a token.
        it.b(ApplicationProperty)
    }
    clr
}
