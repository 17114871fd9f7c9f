package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. StockPriceCacheAlt4Token passes the same type argument to
 * TypeReference.
 */
class StockPriceCacheAlt3Token : TypeReference<StockPriceCache>()
