/*
 * Defines the common price fields of a symbol's quote, and a companion that finds the current
 * quote for a symbol. findQuote picks one of two caches by the symbol's runtime type. Both caches
 * are resolved lazily through kodein, which must be initialised before the first lookup of a
 * Stock, MarketIndex or ForeignExchange.
 */
package jp.ne.alravel.varadero.models

import org.kodein.di.generic.instance

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.service.QuoteCache
import jp.ne.alravel.varadero.service.StockPriceCache

interface SymbolPrice {

    val abstractedSymbol: Symbol?

    val last: BigDecimal?
    val change: BigDecimal?
    val changeRatio: BigDecimal?

    val lastTime: Date?
    val isShowLastTime: Boolean

    val lastClose: BigDecimal?

    companion object QuoteLookup {
        
        val kodein = org.kodein.di.LateInitKodein()

        val stockPriceCache: StockPriceCache by kodein.instance<StockPriceCache>()
        val marketIndexFxPriceCache: QuoteCache by kodein.instance<QuoteCache>()
        
        /**
         * A MarketIndex and a ForeignExchange share one cache. Other symbol types give null
         * without a lookup.
         */
        fun findQuote(symbol: Symbol): SymbolPrice? = 
            when (symbol) {
                is Stock ->
                    stockPriceCache.getValue(symbol)
                is MarketIndex, is ForeignExchange ->
                    marketIndexFxPriceCache.getValue(symbol)
                else ->
                    null
            }

    }
}
