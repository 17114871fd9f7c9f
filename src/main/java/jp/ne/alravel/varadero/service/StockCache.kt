/*
 * JSON cache of stocks keyed by code and exchange code. It also keeps a by-code index that holds
 * only primary-market stocks. clear empties both.
 */
package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.util.cache.JsonCache
import java.util.concurrent.ConcurrentHashMap

class StockCache : JsonCache<Pair<String, String>, Stock>(300, -1L, 30) {

    private val stocksByCode = ConcurrentHashMap<String, Stock>()

    override fun clear() {
        super.clear()
        stocksByCode.clear()
    }

    fun getStockByCode(code: String): Stock? = stocksByCode[code]

    override fun put(key: Pair<String, String>, value: Stock) {
        super.put(key, value)
        // Only primary-market stocks go into the index, so getStockByCode returns null for a code
        // seen only on other markets.
        if (value.isPrimaryMarket()) {
            stocksByCode[key.first] = value
        }
    }

    fun putStock(stock: Stock) {
        // The key order must be code then exchange code, because put indexes by key.first.
        put(stock.code to stock.exchangeCode, stock)
    }
}
