/*
 * Polls current-price quotes for a list of stocks and emits a stock only when its price has
 * changed since the previous response. fetchAsync collects one quote per stock, and shouldEmit
 * filters each quote against the previous response.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH31Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.Stock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.util.subscriber.PollingSubscriber

/**
 * 現在値の差分を監視して取得する
 */
internal class StockPriceSubscriber(override val kodein: Kodein) : PollingSubscriber<Stock, IQH31Response>(), KodeinAware, AutoUpdateIntervalSource {
    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * These 10-second values apply until PollingIntervalUpdater overwrites the poll and active
     * intervals.
     */
    init {
        timeoutMillis = -1
        setPollIntervalMs(10000)
        setActiveIntervalMs(10000)
        setMaxDelay(10000)
    }

    override fun fetchAsync(scope: CoroutineScope, keys: List<Stock>): Deferred<List<Pair<Stock, IQH31Response>>> =
        scope.async(getMainContext()) {
            // Returns no results unless isAnyLoggedIn holds; TickSubscriber checks the
            // stricter-named isLoggedIn instead.
            if (!loginSessionHolder.isAnyLoggedIn) {
                return@async listOf<Pair<Stock, IQH31Response>>()
            }
            // Stocks whose lookup returns null are dropped, so the result can be shorter than
            // keys.
            keys.mapNotNull { key ->
                Quote.findMultipleIndication(ScreenId.POLLING, key)?.let { key to it }
            }
        }

    override fun supportsDifferentialUpdate(): Boolean = true
    /**
     * The first response for a key always emits; later ones emit only when isUpdated reports a
     * price change.
     */
    override fun shouldEmit(key: Stock, before: IQH31Response?, after: IQH31Response): Boolean =
            before == null || after.stockDetail.stockPrice.isUpdated(before.stockDetail.stockPrice)
}
