package jp.ne.alravel.varadero.initialize

import android.os.Looper
import java.math.BigDecimal
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dao.db.ForeignExchangeDao
import jp.ne.alravel.varadero.dao.db.StockDao
import jp.ne.alravel.varadero.initialize.ResourceConstant.ResourceType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.PriceUnit
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.models.getResourceToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder
import stubs.server.StubServer

/**
 * The app's initializer chain against the stand-in: a first start finds its resource tokens
 * outdated, downloads the resource zip and loads the masters (the URL list among them, which the
 * links then use); the next start is up to date and loads nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class InitializerChainTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val kodein get() = (RuntimeEnvironment.getApplication() as KodeinAware).kodein

    /** Runs the chain as the loading screen does, letting the main looper run its Main-dispatched parts. */
    private fun runChain(): ProjectInitializeContext {
        val state = kodein.direct.instance<InitializeStateHolder>()
        val context = ProjectInitializeContext(RuntimeEnvironment.getApplication(), state)
        val initializer = kodein.direct.instance<AppInitializer>()
        val job = GlobalScope.async(Dispatchers.IO) { with(initializer) { initialize(context) }!!.await() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(InitializeState.INITIALIZED, state.stateSubject.value)
        return context
    }

    @Test
    fun firstStartDownloadsAndLoadsTheMastersThenTheNextStartIsUpToDate() {
        val server = StubServer.start(0)
        try {
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
            val first = runChain()
            assertTrue(first.resourceMap.keys.containsAll(ResourceType.values().filter { it != ResourceType.ALL }.map { it.fileName }))
            val stocks = kodein.direct.instance<StockDao>()
            val stock = stocks.findAll(null).first()
            // The small-tick table gave every listed stock its tick category.
            assertEquals("01", stock.unitType)
            assertTrue(kodein.direct.instance<ForeignExchangeDao>().count() > 0)
            // Links open the pages the server's URL list names, not the bundled placeholders.
            val policy = server.baseUrl() + "/pages/url_user_policy"
            assertEquals(policy, UrlResource.resolveExternalUrl(ExternalUrl.USER_POLICY))
            // Bands in numeric order, each with its tick, up to the open-ended top band.
            val units = PriceUnit.getPriceUnits("1", "01")
            assertEquals(listOf("3000", "5000", "30000", "50000", Int.MAX_VALUE.toString()), units.map { it.threshold.toPlainString() })
            assertEquals(listOf(1, 5, 10, 50, 100).map { BigDecimal(it) }, units.map { it.unit })
            ResourceType.values().forEach { assertEquals(it.fileName, first.getResourceToken(it), ApplicationProperty.getResourceToken(it.fileName)) }

            // Up to date: nothing is downloaded, so the emptied stock table stays empty.
            stocks.deleteAll()
            val second = runChain()
            assertNotNull(second.response)
            assertTrue(second.resourceMap.isEmpty())
            assertEquals(0, stocks.count())
            assertEquals(policy, UrlResource.resolveExternalUrl(ExternalUrl.USER_POLICY))
        } finally {
            System.clearProperty(ServerAddress.PROPERTY)
            server.stop()
        }
    }
}
