/*
 * Polls comparison-chart element lists for each ComparisonChartCondition on coroutines, with
 * one-day fast and slow auto-update intervals. fetchAsync checks for a login and then looks up
 * each key through ChartData.findCompareChartData.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.ComparisonChartCondition
import jp.ne.alravel.varadero.dto.IQ531Element
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.ChartData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.subscriber.PollingSubscriber

/**
 * 比較チャートのデータを自動更新のために購読する
 */
class ComparisonChartSubscriber(override val kodein: Kodein) :
    PollingSubscriber<ComparisonChartCondition, List<IQ531Element>>(), KodeinAware,
    AutoUpdateIntervalSource {
    // 高速・低速ともに1日
    override fun getFastInterval(): Long? = 24 * 60 * 60 * 1000L
    override fun getSlowInterval(): Long? = 24 * 60 * 60 * 1000L

    val loginSessionHolder: LoginSessionHolder by instance<LoginSessionHolder>()

    init {
        // 時間制限はなし
        timeoutMillis = -1L
        // 10秒
        setPollIntervalMs(10 * 1000L)
        // 10秒
        setActiveIntervalMs(10 * 1000L)
        // 10秒
        setMaxDelay(10 * 1000L)
    }

    override fun fetchAsync(scope: CoroutineScope, keys: List<ComparisonChartCondition>
    ): Deferred<List<Pair<ComparisonChartCondition, List<IQ531Element>>>> {
        return scope.async(getMainContext()) {
            if (!loginSessionHolder.isAnyLoggedIn)
                // Unlike ChartSubscriber, which returns an empty list here, a missing login fails
                // the whole fetch with RequestCancelException.
                throw VaraderoException.RequestCancelException()

            // Every key gets an entry: a response whose list is null is paired with an empty list,
            // so no key is dropped here.
            keys.map { key ->
                key to ChartData.findCompareChartData(ScreenId.POLLING, key).list.orEmpty()
            }
        }
    }
}
