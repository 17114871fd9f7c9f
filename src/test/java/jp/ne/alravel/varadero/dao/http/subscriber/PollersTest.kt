package jp.ne.alravel.varadero.dao.http.subscriber

import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dao.db.ForeignExchangeDao
import jp.ne.alravel.varadero.dao.db.StockDao
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.dto.ComparisonChartCondition
import jp.ne.alravel.varadero.dto.RankingSearchCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simplex.laguna.util.initializer.AppInitializer
import simplex.laguna.util.subscriber.PollingSubscriber
import stubs.server.StubServer

/**
 * Each poller fetches through the models from the stand-in once something subscribes, keeps
 * polling at the period the interval updater (started by the initializers) sets on login, and
 * stops once the subscription is disposed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class PollersTest {

    @After
    fun tearDown() {
        System.clearProperty(ServerAddress.PROPERTY)
        FreshProcess.reset()
    }

    private val kodein get() = (RuntimeEnvironment.getApplication() as KodeinAware).kodein

    /** Runs the main looper (and the clock its delays use) until [done] or [seconds] pass. */
    private fun runUntil(seconds: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return done()
    }

    private fun onIo(block: suspend CoroutineScope.() -> Unit) {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        runUntil(30) { job.isCompleted }
        job.getCompletionExceptionOrNull()?.let { throw it }
    }

    private fun <K : Any, V : Any> PollingSubscriber<K, V>.startsAndStops(keys: List<K>, repeatsWithinSeconds: Boolean) {
        val name = javaClass.simpleName
        val received = mutableListOf<K>()
        val subscription = subscribe(keys) { received += it.first }
        assertTrue("$name fetched nothing (${errorSubject.value?.value})", runUntil(20) { received.isNotEmpty() })
        assertFalse(name, hasError())
        if (repeatsWithinSeconds) {
            val first = lastStartTime
            val since = SystemClock.uptimeMillis()
            assertTrue("$name did not poll again", runUntil(10) { lastStartTime != first })
            // The user's period (a second), not the poller's own ten seconds.
            assertTrue("$name polled later than the user's period", SystemClock.uptimeMillis() - since < 5000)
        }
        subscription.dispose()
        assertTrue(name, activeKeys.isEmpty())
        assertNull(name, lastStartTime)
        assertFalse("$name polled after disposal", runUntil(2) { lastStartTime != null })
    }

    @Test
    fun aKeySubscribedLateLeavesTheOtherKeysMinimumInterval() {
        val fetched = mutableListOf<String>()
        val poller = object : PollingSubscriber<String, String>() {
            override fun fetchAsync(scope: CoroutineScope, keys: List<String>) =
                scope.async { fetched += keys; keys.map { it to it } }
            override fun getMinIntervalFor(key: String): Long? = 60_000L
        }
        poller.setPollIntervalMs(200)
        val first = poller.subscribe(listOf("a")) {}
        assertTrue(runUntil(5) { fetched.isNotEmpty() })
        // More than half a period after that tick started, a new key restarts the loop with all keys.
        Thread.sleep(300)
        val second = poller.subscribe(listOf("b")) {}
        runUntil(2) { false }
        // "a" is fetched again with the restart, and then not before its minute is up.
        assertEquals(2, fetched.count { it == "a" })
        first.dispose()
        second.dispose()
    }

    @Test
    fun pollersStartOnSubscribeRepeatAtTheUserPeriodAndStopOnDispose() {
        val server = StubServer.start(0)
        try {
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            val initializer = kodein.direct.instance<AppInitializer>()
            onIo { with(initializer) { initialize(ProjectInitializeContext(app, kodein.direct.instance())) }!!.await() }
            // Logging in (the login sequence ends by promoting the pending session) makes the
            // interval updater apply the user's period, by default every second.
            AppUnderTest.logIn()

            val stock = kodein.direct.instance<StockDao>().findByCodeAndExchange("7203", "1")!!
            val fx = kodein.direct.instance<ForeignExchangeDao>().findAll(null).first()
            kodein.direct.instance<AllPriceSubscriber>().startsAndStops(listOf(fx), true)
            kodein.direct.instance<BoardStockPriceSubscriber>().startsAndStops(listOf(stock), true)
            kodein.direct.instance<StockPriceSubscriber>().startsAndStops(listOf(stock), true)
            kodein.direct.instance<TickSubscriber>().startsAndStops(listOf(stock), true)
            kodein.direct.instance<StockChartSubscriber>().startsAndStops(listOf(ChartCondition(stock, IntervalType.DAY, 20)), true)
            kodein.direct.instance<AnySymbolChartSubscriber>().startsAndStops(listOf(ChartCondition(fx, IntervalType.DAY, 20)), true)
            // Rankings poll every ten seconds at the fastest, comparison charts daily.
            kodein.direct.instance<MarketRankingSubscriber>().startsAndStops(listOf(RankingSearchCondition()), false)
            kodein.direct.instance<ComparisonChartSubscriber>()
                .startsAndStops(listOf(ComparisonChartCondition(stock, IntervalType.DAY, 20)), false)
        } finally {
            server.stop()
        }
    }
}
