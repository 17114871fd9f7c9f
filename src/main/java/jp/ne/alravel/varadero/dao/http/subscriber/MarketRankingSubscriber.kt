/*
 * Polls ranking data for a list of search conditions through the PollingSubscriber base, with its
 * poll interval, active interval and max delay all set to 10000 ms, and reports 10000 ms as its
 * fast interval. Each poll fetches one ranking page per condition while logged in, and nothing
 * when logged out. shouldEmit then decides, per condition, whether the new page differs enough
 * from the previous one to be passed on.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.DatetimePaginate
import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.dto.RankingSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.subscriber.PollingSubscriber

class MarketRankingSubscriber(override val kodein: Kodein)
    : PollingSubscriber<RankingSearchCondition, DatetimePaginate<RankingData>>(), KodeinAware, AutoUpdateIntervalSource {

    val loginSessionHolder: LoginSessionHolder by instance()

    init {
        timeoutMillis = -1L
        setPollIntervalMs(10000L)
        setActiveIntervalMs(10000L)
        setMaxDelay(10000L)
    }

    override fun fetchAsync(scope: CoroutineScope, keys: List<RankingSearchCondition>)
            = scope.async(getMainContext()) {
        // 未ログインの場合は何も取得しない
        if (!loginSessionHolder.isLoggedIn) {
            // While logged out, no pairs are returned for any key.
            return@async emptyList<Pair<RankingSearchCondition, DatetimePaginate<RankingData>>>()
        }
        // The result holds one (condition, page) pair per key, in key order, with capacity preset
        // to the key count.
        val result = ArrayList<Pair<RankingSearchCondition, DatetimePaginate<RankingData>>>(keys.size)
        for (k in keys) {
            val r = RankingData.findByCondition(ScreenId.POLLING, k)
            result.add(k to r)
        }
        result
    }
    override fun supportsDifferentialUpdate(): Boolean = true

    override fun getFastInterval(): Long? = 10_000L


    override fun shouldEmit(key: RankingSearchCondition, before: DatetimePaginate<RankingData>?, after: DatetimePaginate<RankingData>): Boolean {
        if (before == null) return true
        // A first result always emits. A size change emits without comparing elements: for
        // example, 3 items before and 4 after returns true.
        return if (before.list.size != after.list.size) {
            true
        } else {
            // zip pairs the items by position, so emitting depends on each new item's isUpdated
            // check against the old item at the same index.
            before.list.zip(after.list).any { (a, b) ->
                b.isUpdated(a)
            }
        }
    }
}
