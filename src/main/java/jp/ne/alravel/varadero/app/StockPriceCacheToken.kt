/*
 * Captures StockPriceCache; the two Alt tokens carry this same type.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache

import org.kodein.di.TypeReference

class StockPriceCacheToken : TypeReference<StockPriceCache>()
