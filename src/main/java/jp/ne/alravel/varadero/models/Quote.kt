/*
 * Builds buy or sell quote records and fetches a stock's quote board from the gateway.
 * Dependencies come from the companion's LateInitKodein, so it must be initialized before gwDao,
 * the holder or the cache is first read. create fills one side of a NORMAL record.
 * findMultipleIndication sends an IQH31 request keyed by the stock's market type and code. It then
 * stores the returned price in the quote-tagged cache before handing back the response.
 */
package jp.ne.alravel.varadero.models

import java.math.BigDecimal

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH31Request
import jp.ne.alravel.varadero.dto.IQH31Response
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.enums.RecordType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.base.BaseQuote
import jp.ne.alravel.varadero.service.StockPriceCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

class Quote : BaseQuote() {
    companion object {
        private const val serialVersionUID = 1L
        /**
         * The delegated properties below resolve lazily from this container on first access, not
         * when the class loads.
         */
        val kodein = LateInitKodein()
        val gwDao: GwHttpDao by kodein.instance()
        private val loginSessionHolder: LoginSessionHolder by kodein.instance()
        val cacheForQuote: StockPriceCache by kodein.instance(StockPriceCache.Type.QUOTE)

        /**
         * Builds a normal quote record holding [quantity] and [type] on the buy or sell side.
         */
        fun create(buySell: BuySellType, price: BigDecimal?, quantity: BigDecimal?, type: QuoteType): Quote {
            val quote = Quote()
            quote.price = price
            quote.recordType = RecordType.NORMAL
            if (buySell == BuySellType.BUY) {
                quote.buyQuantity = quantity
                quote.buyQuoteType = type
            } else if (buySell == BuySellType.SELL) {
                quote.sellQuantity = quantity
                quote.sellQuoteType = type
            }
            return quote
        }

        /**
         * Requests the quote board of [stock] and records the returned stock price
         * in [cacheForQuote] on the main thread.
         */
        suspend fun findMultipleIndication(
            id: ScreenId,
            stock: Stock
        ): IQH31Response {
            val param = StockPrice.loginSessionHolder.isLoggedIn
            val req = IQH31Request(param)
            req.thjcd = stock.searchMarketType
            req.fcod = stock.code
            // The lambda gives send a fresh response object to fill.
            val resp = gwDao.send(id, req, { IQH31Response() })

            // withContext suspends until the put finishes, so callers get the response only after
            // the cache is updated.
            withContext(Dispatchers.Main) {
                cacheForQuote.put(stock, resp.stockDetail.stockPrice)
            }

            return resp
        }
    }
}
