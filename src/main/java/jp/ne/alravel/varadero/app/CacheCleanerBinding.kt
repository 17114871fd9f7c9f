/*
 * Builds the CacheCleaner and registers every cache it manages before handing it out. Each cache
 * is resolved from the container through its own type token, and most of these lookups are
 * untagged. Each token therefore needs a matching binding at the moment this lambda runs. The
 * registrations happen inside also, so callers receive a cleaner whose registrations are already
 * complete. ApplicationProperty is registered last and is passed in directly rather than resolved.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import simplex.laguna.util.cache.CacheCleaner

val CacheCleanerBinding: (NoArgSimpleBindingKodein<*>) -> CacheCleaner = { k ->
    CacheCleaner(
        60000L).also{ 
        // A null tag selects the untagged binding for the token. If a token has no matching
        // binding, resolution fails here, while the cleaner is still being built.
        it.register(k.dkodein.Instance(TT(CacheCleanerFavoriteSymbolCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerFavoriteMarketIndexCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerPriceUnitCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerStockCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerNewsSearchConditionCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerStockBalanceListConditionCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerMarginBalanceListConditionCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerMarginBalanceSummaryConditionCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerOrderSearchConditionCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerExecutionSearchConditionCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerIndustrySearchListConditionCacheToken()), null))
        // This untagged price-cache lookup is separate from the two tagged lookups below, because
        // their tags select different bindings.
        it.register(k.dkodein.Instance(TT(CacheCleanerStockPriceCacheToken()), null))
        // Only the stock-board and quote price-cache lookups carry a StockPriceCache.Type,
        // STOCK_BOARD and QUOTE respectively.
        it.register(k.dkodein.Instance(TT(CacheCleanerStockBoardPriceCacheToken()), StockPriceCache.Type.STOCK_BOARD))
        // The tag given here must equal the tag the binding was declared with, or the lookup will
        // not find it.
        it.register(k.dkodein.Instance(TT(CacheCleanerQuotePriceCacheToken()), StockPriceCache.Type.QUOTE))
        it.register(k.dkodein.Instance(TT(CacheCleanerStockDetailCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerQuoteCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerIStockSearchCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerNewsSearchCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerGenericMappedCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerStockDetailTickCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerChartDataCache2Token()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerBoardChartCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerOrderSearchCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerExecutionSearchCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerNotificationCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerDefaultResponseCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerFallbackResponseCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerStringToIntegerCacheToken()), null))
        it.register(k.dkodein.Instance(TT(CacheCleanerJsonObjectCacheToken()), null))
        // ApplicationProperty is registered as the value itself rather than looked up, so it needs
        // no binding in the container.
        it.register(ApplicationProperty)
    }
}
