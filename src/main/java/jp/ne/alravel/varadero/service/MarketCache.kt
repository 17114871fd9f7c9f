package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.models.Market
import jp.ne.alravel.varadero.models.extensions.find
import simplex.laguna.util.cache.ListCache

class MarketCache : ListCache<Market>() {

    override fun loadList(): List<Market> = Market.find()

    /**
     * The index key is the pair in exchange-then-code order; swapping the arguments misses.
     */
    fun getMarket(exchangeCode: String, code: String): Market? = index()[exchangeCode to code]
}
