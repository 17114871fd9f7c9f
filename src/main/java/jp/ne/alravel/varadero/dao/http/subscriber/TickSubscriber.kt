/*
 * Polls tick-by-tick trade records for a list of stocks and emits a stock only when its tick list
 * changes. fetchAsync builds one IQH01Request per stock from its code and exchange. shouldEmit
 * compares the new list with the previous one position by position.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.dto.IQH01Request
import jp.ne.alravel.varadero.dto.IQH01Response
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
 * 歩み値の差分を監視して取得する
 */
internal class TickSubscriber(override val kodein: Kodein) : PollingSubscriber<Stock, IQH01Response>(), KodeinAware, AutoUpdateIntervalSource {
    /**
     * Resolved from kodein lazily, on first access.
     */
    private val loginSessionHolder: LoginSessionHolder by instance()

    init {
        timeoutMillis = -1
        setPollIntervalMs(10000)
        setActiveIntervalMs(10000)
        setMaxDelay(10000)
    }

    override fun fetchAsync(scope: CoroutineScope, keys: List<Stock>): Deferred<List<Pair<Stock, IQH01Response>>> =
        scope.async(getMainContext()) {
            // Without isLoggedIn, the poll yields an empty list and no requests are sent.
            if (!loginSessionHolder.isLoggedIn) {
                return@async listOf<Pair<Stock, IQH01Response>>()
            }
            keys.mapNotNull { key ->
                val request = IQH01Request().apply {
                    fcod = key.code
                    // Converts the stock's exchange code into the search market type the request
                    // carries.
                    thjcd = SearchCodeConverter.toSearchMarketType(key.exchangeCode)
                    reqn = "4"
                }
                // A stock whose lookup returns null is left out of the result.
                StockPrice.findTradePrice(ScreenId.POLLING, request)?.let { key to it }
            }
        }

    override fun supportsDifferentialUpdate(): Boolean = true
    override fun shouldEmit(key: Stock, before: IQH01Response?, after: IQH01Response): Boolean {
        if (before == null) return true
        // A null list counts as empty, so null before and null after compare equal and emit
        // nothing.
        val beforeTicks = before.list ?: emptyList()
        val afterTicks = after.list ?: emptyList()
        return if (beforeTicks.size != afterTicks.size) {
            true
        } else {
            // Same-length lists emit if any position differs in timeValue or gzane. For example,
            // two ticks where only the second one's gzane changed emits, and other fields are
            // ignored.
            beforeTicks.zip(afterTicks).any { (before, after) ->
                before.timeValue != after.timeValue || before.gzane != after.gzane
            }
        }
    }
}
