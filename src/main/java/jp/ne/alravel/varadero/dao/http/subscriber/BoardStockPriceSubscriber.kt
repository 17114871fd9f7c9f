/*
 * Polls board stock prices every 10 seconds for the subscribed stocks. It skips the request when
 * no login session is active. All keys go in one request, and each returned quote is paired with
 * the requested key equal to its symbol. Whether a new quote is emitted is decided by
 * StockPrice.isUpdated against the previous quote.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.util.subscriber.PollingSubscriber

/**
 * PollingSubscriberによる自動更新
 */
class BoardStockPriceSubscriber(override val kodein: Kodein): PollingSubscriber<Stock, StockPrice>(), KodeinAware, AutoUpdateIntervalSource {

    val loginSessionHolder: LoginSessionHolder by instance()

    /*
     * init
     */
    init {
        timeoutMillis = -1
        setPollIntervalMs(10000L)
        setActiveIntervalMs(10000L)
        setMaxDelay(10000L)
    }

    /*
     * check last price is changed
     */
    override fun shouldEmit(key: Stock, before: StockPrice?, after: StockPrice): Boolean {
        // The first quote for a stock has no predecessor and always counts as changed.
        if (before == null) return true
        // The new quote is checked against the previous one, which is passed as the argument.
        return after.isUpdated(before)
    }

    /*
     * fetch async data
     */
    override fun fetchAsync(scope: CoroutineScope, keys: List<Stock>): Deferred<List<Pair<Stock, StockPrice>>> {
        return scope.async(getMainContext()) {
            when (loginSessionHolder.isAnyLoggedIn) {
                false -> emptyList()
                // Quotes whose symbol matches no requested key are dropped by mapNotNull. Each
                // match is a linear search over keys.
                true -> StockPrice.findByStocksForBoard(ScreenId.POLLING, keys).mapNotNull { q ->
                    val key = keys.firstOrNull { k -> k == q.symbol }
                    when (key) {
                        null -> null
                        else -> Pair(key, q)
                    }
                }
            }
        }
    }

    /*
     * supports diff update
     */
    override fun supportsDifferentialUpdate(): Boolean = true
}
