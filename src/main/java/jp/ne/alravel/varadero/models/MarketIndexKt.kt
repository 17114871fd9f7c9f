/*
 * Helpers that check a symbol list for market indexes of a domestic or foreign type, and classify
 * a single MarketIndex.
 */
package jp.ne.alravel.varadero.models

fun List<Symbol>.hasDomesticMarketIndex() = hasMarketIndexType(MarketIndexType.DOMESTIC)

fun List<Symbol>.hasForeignMarketIndex() = hasMarketIndexType(MarketIndexType.FOREIGN)

/**
 * Entries that are not a MarketIndex never match, and an empty list gives false.
 */
fun List<Symbol>.hasMarketIndexType(marketIndexType: MarketIndexType) = 
        any { (it as? MarketIndex)?.marketIndexType == marketIndexType }

val MarketIndex.isDomestic
    get() = this.marketIndexType == MarketIndexType.DOMESTIC

val MarketIndex.isForeign
    get() = this.marketIndexType == MarketIndexType.FOREIGN

/**
 * True only when both exchangeCode and code match.
 */
val MarketIndex.isN225Future get() = this.exchangeCode == "91" && this.code == "A101F"
