/*
 * Caches markets from Market.find() and looks them up by the key pair of exchange code and code,
 * in that order.
 */
package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.models.Market
import jp.ne.alravel.varadero.models.extensions.find
import simplex.laguna.util.cache.PrimaryKeyCache

class MarketCache : PrimaryKeyCache<Market>() {

    override fun loadItems(): List<Market> = Market.find()

    fun getMarket(exchangeCode: String, code: String): Market? = itemsByKey[exchangeCode to code]
}
