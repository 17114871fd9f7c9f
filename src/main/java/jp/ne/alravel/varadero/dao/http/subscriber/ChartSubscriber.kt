/*
 * Polls chart data for each ChartCondition on coroutines, and on repeat polls lets a subclass
 * fetch only the two newest bars and fill the rest from the cached copy. fetchAsync calls the
 * subclass's loadChartData for each key once any login is present. The mergeValue and shouldEmit
 * overrides receive the cached value (before) and the fresh one (after): mergeValue splices older
 * cached bars onto the fresh ones, and shouldEmit reports whether anything changed. The top-level
 * shotgunRequest splits a large count into chunked requests that pass a next key along.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import java.util.concurrent.CancellationException
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartData
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.subscriber.PollingSubscriber

abstract class ChartSubscriber(final override val kodein: Kodein) : PollingSubscriber<ChartCondition, ChartData>(),
        KodeinAware, AutoUpdateIntervalSource {
    val loginSessionHolder: LoginSessionHolder by instance<LoginSessionHolder>()

    /** Backup fill: bars kept from the last poll make up for a short fetch (see [supportsDifferentialUpdate]). */
    protected val backupEnabled: Boolean get() = supportsDifferentialUpdate()

    override fun getSlowInterval(): Long? = 24 * 60 * 60 * 1000L

    init {
        timeoutMillis = -1L
        setPollIntervalMs(10 * 1000L)
        setActiveIntervalMs(10 * 1000L)
        setMaxDelay(10 * 1000L)
    }

    override fun fetchAsync(scope: CoroutineScope, keys: List<ChartCondition>): Deferred<List<Pair<ChartCondition, ChartData>>> {
        return scope.async(getMainContext()) {
            // With no login, the fetch returns an empty list instead of failing, so that poll
            // yields nothing.
            if (!loginSessionHolder.isAnyLoggedIn)
                return@async listOf<Pair<ChartCondition, ChartData>>()
            // Keys are loaded one after another, and a key whose loadChartData returns null is
            // left out of the result.
            keys.mapNotNull { key ->
                loadChartData(key)?.let { data ->
                    key to data
                }
            }
        }
    }

    override fun supportsDifferentialUpdate(): Boolean = true

    /**
     * mergeBars writes the spliced bar list into after itself, so its return value is not needed
     * here.
     */
    override fun mergeValue(key: ChartCondition, before: ChartData?, after: ChartData): ChartData {
        mergeBars(key, before, after)
        return after
    }

    /**
     * `barCount`から取得すべきバーのリクエスト数を取り出す。
     *
     * Tickについてはバックアップによる補填をしないので、常に`barCount`でよい。
     * バックアップによる補填が有効であるときのそれ以外については、キャッシュが残っていてかつ
     * 間隔が指定されていなければ 2、それ以外は `barCount` でよい。
     */
    protected fun getBarCountToFetch(condition: ChartCondition): Int {
        // Only a non-tick condition that has a cached value and no minimum interval fetches 2
        // bars; mergeBars then appends the older cached bars to them, up to barCount.
        return if (backupEnabled && condition.intervalType != IntervalType.TICK
                && getCachedValue(condition) != null && getMinIntervalFor(condition) == null) {
            2
        } else {
            condition.barCount
        }
    }

    /** キャッシュから[before]と[after]について最終バー（Tickについては全て）について同日の情報が変化していたかを返す */
    protected override fun shouldEmit(key: ChartCondition, before: ChartData?, after: ChartData): Boolean {
        if (before == null) return true
        val barsBefore = before.bars ?: emptyList()
        val barsAfter = after.bars ?: emptyList()
        if (barsBefore.size != barsAfter.size) {
            return true
        }
        if (barsBefore.isEmpty() && barsAfter.isEmpty()) {
            // 両方とも空（通常はあり得ないが）
            return false
        }

        // Ticks compare every aligned pair, while other intervals compare only the first bar,
        // which is the newest one.
        return if (key.intervalType == IntervalType.TICK) {
            barsAfter.zip(barsBefore)
                    // タイムスタンプが変化している（新しい情報）
                    .any { it.first.isUpdated(it.second) }
        } else {
            barsAfter.first().isUpdated(barsBefore.first())
        }
    }

    /**
     * 新しく取得したデータである. [after]を返す。バックアップが有効でかつ[data]がnullでなければ、バックアップを
     * マージする。
     */
    protected fun mergeBars(key: ChartCondition, data: ChartData?, after: ChartData): ChartData {
        if (backupEnabled && data != null && key.intervalType != IntervalType.TICK) {
            // 2本取得した場合は、新しい方の最古の日付を表す一が、既にキャッシュに同じバーがあるかどうかを考慮
            val afterBars = after.bars ?: emptyList()
            val barsBefore = data.bars ?: emptyList()
            val oldestDate = afterBars.lastOrNull()
            // Worked example: fresh [D5, D4], cached [D4, D3, D2] and barCount 3 give
            // startingIndex 1, so the bars become [D5, D4, D3, D2].take(3) = [D5, D4, D3].
            val startingIndex = barsBefore.indexOfFirst { it.date < oldestDate?.date }
            if (startingIndex == -1) {
                // キャッシュがすべて更新されてしまっているため、どのみち間隔指定で取得し直すべき
                return after
            }
            // Bars come newest first: the cached bars from the first one dated older than the fresh
            // oldest bar are appended, and only the newest barCount bars are kept.
            after.bars = (afterBars + barsBefore.drop(startingIndex)).take(key.barCount)
            return after
        }
        return after
    }

    /** サブクラスで実装すること。既定ではキャンセルとして扱う */
    protected open suspend fun loadChartData(condition: ChartCondition): ChartData? {
        // A subclass that does not override this makes the fetch coroutine end through
        // CancellationException.
        throw CancellationException()
    }
}

/**
 * [chunkSize]分ずつにリクエストを分割し、その結果を組み合わせて[count]分のデータを取得する
 *
 * [request]は`(loadSize, nextKey) -> result` という定義を伴う。
 * [nextKey] は前回のリクエストで得られ next key を使うかどうかを表し、最初は null である。
 * [result] は(nextKey, items) の組であり、nextKey は次回以降の request の引数に渡されるものである。nullはこれ以降の
 * リクエストを行わないことを表す。
 */
suspend fun <NextKey, Item> shotgunRequest(count: Int, chunkSize: Int,
                                           request: suspend (loadSize: Int, nextKey: NextKey?) -> Pair<NextKey?, List<Item>>): List<Item> {
    val ret = mutableListOf <Item>()
    // The progression holds each chunk's starting offset: count 250 with chunkSize 100 gives 0,
    // 100 and 200, with last 200; a chunkSize of zero or less makes step throw
    // IllegalArgumentException.
    val iterator = (0 until count).step(chunkSize)
    // A count of zero or less returns an empty list without calling request.
    if (iterator.isEmpty()) return ret
    var cursor = iterator.first
    var nextKey: NextKey? = null
    do {
        // The final chunk is cut down to what remains: at cursor 200 of 250, loadSize is 50.
        val loadSize = min(count - cursor, chunkSize)
        val response = request(loadSize, nextKey)
        ret.addAll(response.second)
        nextKey = response.first

        // 今回が最後の項目である場合、まだ取得すべきがあるかどうかに関わらず終わる
        if (cursor == iterator.last) break

        // A null key from request ends the loop early, even if fewer than count items have been
        // gathered.
        if (nextKey == null) break
        cursor += iterator.step
    } while (true)

    return ret
}
