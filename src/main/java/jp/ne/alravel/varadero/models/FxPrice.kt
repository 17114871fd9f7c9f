/*
 * Fetches FX prices for a list of currency pairs from the gateway and stores them in a quote cache
 * resolved through MarketIndexPrice.kodein. findByForeignExchange only reads that cache, so it
 * sees prices put there by an earlier fetch.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dto.IQH07Request
import jp.ne.alravel.varadero.dto.IQH07Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.base.BaseFxPrice
import jp.ne.alravel.varadero.service.QuoteCache
import org.kodein.di.generic.instance

class FxPrice : BaseFxPrice() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()

        val gwHttpDao: GwHttpDao by kodein.instance()

        // キャッシュは MarketIndexPrice と共有する
        val cache: QuoteCache by MarketIndexPrice.kodein.instance()

        suspend fun findByForeignExchanges(
            screenId: ScreenId,
            foreignExchanges: List<ForeignExchange>
        ): List<FxPrice> {
            // IQH07リクエスト作成
            val request = IQH07Request()
            // Codes are joined with no separator, so USDJPY and EURJPY become "USDJPYEURJPY".
            request.dscrCD = foreignExchanges.map { it.code }.joinToString("")

            // FX価格取得
            val response = this.gwHttpDao.sendRequest(screenId, request, responseConverter = { IQH07Response() })

            // FX価格を銘柄コードでキャッシュ
            val fxPrices = response.list ?: listOf()
            // A missing list is treated as empty, and prices without a symbol are still returned
            // but are not cached.
            for (fxPrice in fxPrices) {
                fxPrice.symbol?.let {
                    this.cache.put(it, fxPrice)
                }
            }
            return fxPrices
        }

        fun findByForeignExchange(foreignExchange: ForeignExchange): FxPrice? {
            // Yields null when nothing is cached for the pair or the cached value is not an
            // FxPrice.
            return this.cache.getValue(foreignExchange) as? FxPrice
        }
    }
}
