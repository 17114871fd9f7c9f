/*
 * One of three StockPriceCache tokens, all with the same type argument.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.StockPriceCache

import org.kodein.di.TypeReference

class StockPriceCacheAlt2Token : TypeReference<StockPriceCache>()
