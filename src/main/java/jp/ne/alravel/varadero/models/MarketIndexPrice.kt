/*
 * Fetches market index quotes from the gateway with an IQH32 request and stores each returned
 * price in the shared QuoteCache under its symbol, so findPrice only finds values after
 * findByMarketIndex has run. findIndustry sends its own IQH32 request and returns the raw response
 * without caching it. The LateInitKodein must be initialized before any companion member is used.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dto.IQH32Request
import jp.ne.alravel.varadero.dto.IQH32Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.base.BaseMarketIndexPrice
import jp.ne.alravel.varadero.service.QuoteCache
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

class MarketIndexPrice : BaseMarketIndexPrice() {

    companion object {
        val kodein = LateInitKodein()
        val gwHttpDao: GwHttpDao by kodein.instance()
        val cache: QuoteCache by kodein.instance()

        suspend fun findByMarketIndex(id: ScreenId, list: List<MarketIndex>): List<MarketIndexPrice> {
            val isLogin = StockPrice.loginSessionHolder.isLoggedIn
            val request = IQH32Request(isLogin)
            // The major flag is "1" only when hasDomesticMarketIndex holds for the list; futures
            // are always requested.
            request.major = if (list.hasDomesticMarketIndex()) "1" else "0"
            request.futures = "1"
            // Overseas and industry flags are sent only for a logged-in session; when logged out
            // both stay null.
            if (isLogin) {
                request.overseas = if (list.hasForeignMarketIndex()) "1" else "0"
            } else {
                request.overseas = null
            }
            request.industry = if (isLogin) "0" else null
            val response = gwHttpDao.sendRequest(id, request, ::IQH32Response)
            val prices = response.list ?: emptyList()
            // Prices without a symbol are returned but not cached.
            prices.forEach { value -> value.symbol?.also { cache.put(it, value) } }
            return prices
        }

        /**
         * Yields null when the cached value is not a MarketIndexPrice.
         */
        fun findPrice(marketIndex: MarketIndex) = cache.getValue(marketIndex) as? MarketIndexPrice

        /**
         * 業種指数を取得する。
         */
        suspend fun findIndustry(id: ScreenId): IQH32Response {
            val request = IQH32Request(StockPrice.loginSessionHolder.isLoggedIn)
            request.major = "0"
            request.futures = "0"
            // Overseas is set only when logged in, otherwise left at the request's default.
            if (request.isLogin) request.overseas = "0"
            request.industry = "1"
            request.thjcd = "1"
            return gwHttpDao.sendRequest(id, request, ::IQH32Response)
        }
    }
}
