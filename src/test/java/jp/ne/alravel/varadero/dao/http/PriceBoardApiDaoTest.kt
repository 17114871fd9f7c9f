/*
 * Before each test, starts a StubServer with port 0 and sets the ServerAddress system property to
 * its base URL; after each test, clears the property and stops the server. One test checks that
 * the three URLs ServerAddress gives match the server's own. The other test sends a price-board
 * request with no gateway token and expects PriceBoardApiDao to throw RequestException.
 */
package jp.ne.alravel.varadero.dao.http

import jp.ne.alravel.varadero.app.ServerAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * The price-board API address comes from the server setting, and the API's answers map to the
 * DAO's exceptions.
 */
@RunWith(RobolectricTestRunner::class)
class PriceBoardApiDaoTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        // The property must be set before anything in the test reads ServerAddress.
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        // Cleared so the address does not carry over into later tests in the same JVM.
        System.clearProperty(ServerAddress.PROPERTY)
        server.stop()
    }

    @Test
    fun settingPointsTheApiAtTheStandIn() {
        assertEquals(server.priceBoardUrl(), ServerAddress.priceBoardUrl)
        assertEquals(server.gatewayUrl(), ServerAddress.gatewayUrl)
        assertEquals(server.resourceUrl(), ServerAddress.resourceUrl)
    }

    @Test(expected = PriceBoardApiException.RequestException::class)
    fun requestWithoutAGatewayTokenIsRefused() {
        val kodein = Kodein {
            bind<OkHttpClient>(tag = "boardApiClient") with singleton { OkHttpClient() }
        }
        val dao = PriceBoardApiDao(kodein, ServerAddress.priceBoardUrl)
        val request = PriceBoardAPI020Request().apply { requestBody = toRequestBody() }
        // The identity mapper would return any reply unchanged; the test passes only if
        // sendRequest throws RequestException.
        runBlocking { dao.sendRequest(request) { it } }
    }
}
