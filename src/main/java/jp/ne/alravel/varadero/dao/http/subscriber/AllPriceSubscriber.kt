/*
 * Polls prices for a mixed list of symbols and turns the responses into key–price pairs for the
 * polling base class. Each fetch first checks that some login session is active. If one is, it
 * splits the keys into market indexes and foreign exchange pairs, starts both lookups, then joins
 * their results. shouldEmit then compares each new price with the previous one for the same key,
 * so only changed prices pass.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.FxPrice
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.MarketIndexPrice
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.Symbol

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
class AllPriceSubscriber(override val kodein: Kodein): PollingSubscriber<Symbol, SymbolPrice>(), KodeinAware, AutoUpdateIntervalSource {

    /**
     * Resolved through the Kodein container passed to the constructor.
     */
    val loginSessionHolder: LoginSessionHolder by instance()

    /*
     * init
     */
    init {
        timeoutMillis = -1
        // Poll interval, active interval and maximum delay are all 10000 ms, i.e. 10 seconds.
        setPollIntervalMs(10000L)
        setActiveIntervalMs(10000L)
        setMaxDelay(10000L)
    }

    /*
     * check last price is changed
     */
    override fun shouldEmit(key: Symbol, before: SymbolPrice?, after: SymbolPrice): Boolean {
        // The first price seen for a key has nothing to compare against, so it always counts as
        // changed.
        if (before == null) return true
        // Only same-type pairs are compared field by field; a type mismatch or any other SymbolPrice
        // subtype always counts as changed.
        return when {
            (before is MarketIndexPrice) && (after is MarketIndexPrice) -> before.lastTime != after.lastTime || before.last != after.last
            (before is FxPrice) && (after is FxPrice) -> before.lastTime != after.lastTime || before.bid != after.bid || before.ask != after.ask
            else -> true
        }
    }

    /*
     * fetch async data
     */
    override fun fetchAsync(scope: CoroutineScope, keys: List<Symbol>): Deferred<List<Pair<Symbol, SymbolPrice>>> {
        // Both inner async blocks below inherit this context and are started before either is
        // awaited.
        return scope.async(getMainContext()) {
            when (loginSessionHolder.isAnyLoggedIn) {
                // With no active login session, no request is made and this poll yields no pairs.
                false -> emptyList()
                true -> {
                    //-------------------------------------
                    // 1. market index data
                    //-------------------------------------
                    val marketIndexPrices = async {
                        // Keys that are neither MarketIndex nor ForeignExchange fall through both
                        // filters and are never requested.
                        val marketIndexes = keys.filterIsInstance<MarketIndex>()
                        when {
                            // An empty group makes no request.
                            marketIndexes.isEmpty() -> emptyList()
                            else -> MarketIndexPrice.findByMarketIndex(ScreenId.POLLING, marketIndexes).mapNotNull {
                                // Each returned price is mapped back to the requested key equal to
                                // its symbol. For keys [A, B] and a response for A and C, only (A,
                                // priceA) survives, because mapNotNull drops the null for C.
                                val key = marketIndexes.firstOrNull { m -> m == it.symbol }
                                when (key) {
                                    null -> null
                                    else -> Pair(key, it)
                                }
                            }
                        }
                    }

                    //-------------------------------------
                    // 2. forex data
                    //-------------------------------------
                    val foreignExchangePrices = async {
                        val fxs = keys.filterIsInstance<ForeignExchange>()
                        when {
                            fxs.isEmpty() -> emptyList()
                            else -> FxPrice.findByForeignExchanges(ScreenId.POLLING, fxs).mapNotNull {
                                val key = fxs.firstOrNull { fx -> fx == it.symbol }
                                when (key) {
                                    null -> null
                                    else -> Pair(key, it)
                                }
                            }
                        }
                    }

                    //*************************************
                    // wait for await
                    //*************************************
                    val marketIndexResults = marketIndexPrices.await()
                    // Awaiting in this order does not serialize the work, since both are already
                    // running. The merged list puts index pairs before FX pairs.
                    val fxAwait = foreignExchangePrices.await()

                    //*************************************
                    // merge results
                    //*************************************
                    marketIndexResults + fxAwait
                }
            }
        }
    }

    /*
     * supports diff update
     */
    override fun supportsDifferentialUpdate(): Boolean = true
}
