/*
 * Extension operators on streams of optional stock prices that derive display values. One pairs
 * the price change with a base price. The others pick a quote from the buy or sell side by its
 * flag and map that quote's codes to enums. The two enum operators both go through stockQuote, so
 * a price whose quotes are rejected there gives an empty optional in them too.
 */
package jp.ne.alravel.varadero.models

import java.math.BigDecimal

import io.reactivex.Observable

import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.QuoteType

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

// The base price is the last close, lowered to the last price when that is below it.
fun Observable<RxOptional<StockPrice>>.changeWithFluctuatingBasePrice(): Observable<RxOptional<Pair<BigDecimal?, BigDecimal?>>> = mapOptional {
    // An empty price stays empty.
    it ?: return@mapOptional null
    // Without a last close, the pair is the change and the last price as they stand.
    val lastClose = it.lastClose ?: return@mapOptional it.change to it.last
    // For example, last 95 with close 100 gives 95, last 105 gives 100, and a missing last gives
    // the close.
    val fluctuatingBasePrice = it.last?.let { last ->
        last.min(lastClose)
    } ?: lastClose
    it.change to fluctuatingBasePrice
}

// Picks the buy side quote when its flag is "3" or "8", else the sell side quote with such a flag.
fun Observable<RxOptional<StockPrice>>.stockQuote(): Observable<RxOptional<StockQuote>> = this
        .map {
            val buy = it.value?.buyStockQuote?.khflag
            val sell = it.value?.sellStockQuote?.khflag
            // The buy side is checked first, so when both flags qualify the buy quote wins.
            val stockQuote = when {
                buy == "3" || buy == "8" -> it.value?.buyStockQuote
                sell == "3" || sell == "8" -> it.value?.sellStockQuote
                else -> null
            }
            RxOptional(stockQuote)
        }

fun Observable<RxOptional<StockPrice>>.stockQuoteBuySellType(): Observable<RxOptional<BuySellType>> = stockQuote()
        .map {
            // Any code other than "1" or "3", or no quote at all, gives an empty optional.
            val stockQuoteBuySellType = when (it.value?.bidask) {
                "1" -> BuySellType.SELL
                "3" -> BuySellType.BUY
                else -> null
            }
            RxOptional(stockQuoteBuySellType)
        }

fun Observable<RxOptional<StockPrice>>.stockQuoteQuoteType(): Observable<RxOptional<QuoteType>> = stockQuote()
        .map {
            // Since stockQuote only passes quotes flagged "3" or "8", the else branch is reached
            // only when no quote was picked.
            val stockQuoteQuoteType = when (it.value?.khflag) {
                "3" -> QuoteType.SPECIAL
                "8" -> QuoteType.CONTINUOUS
                else -> null
            }
            RxOptional(stockQuoteQuoteType)
        }
