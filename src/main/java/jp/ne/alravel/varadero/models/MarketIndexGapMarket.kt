package jp.ne.alravel.varadero.models

// Market index facts under the names the market index chart screen uses.

/**
 * The code of the market index that price alerts can be set on: the Nikkei 225 entry that the
 * alert list opens its add-alert modal with (code A101F), unless a "nikkeiHeikinCode" is stored.
 */
val ApplicationProperty.Companion.tradingCode9: String
    get() = getStringValue("nikkeiHeikinCode") ?: "A101F"

/**
 * Whether the index is quoted only with a delay to a logged-out user: a domestic index is real
 * time after login and delayed before it, as the market index list shows it.
 */
val MarketIndex.isOutsideTradingHour: Boolean
    get() = isDomestic

/** Whether the index shows its last close (foreign indexes), as the market index list shows it. */
val MarketIndex.isPreviousDayClosing: Boolean
    get() = isForeign
