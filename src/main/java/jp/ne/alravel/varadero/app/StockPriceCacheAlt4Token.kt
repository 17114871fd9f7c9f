package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache

import org.kodein.di.TypeReference

/**
 * Declares no members of its own. StockPriceCacheAlt3Token passes the same type argument to
 * TypeReference.
 */
class StockPriceCacheAlt4Token : TypeReference<StockPriceCache>()
