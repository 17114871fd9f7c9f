/*
 * Captures StockPriceCache, as do StockPriceCacheToken and StockPriceCacheAlt2Token.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache

import org.kodein.di.TypeReference

class StockPriceCacheAltToken : TypeReference<StockPriceCache>()
