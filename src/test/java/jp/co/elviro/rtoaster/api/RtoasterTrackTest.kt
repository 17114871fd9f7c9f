/*
 * Checks that a track call produces exactly one request to a local stub server, after initialize
 * and setSiteHostname point the SDK at that server. The request must carry the event name as its
 * path, the account, the event's parameters and a non-empty user. The stub records what it
 * receives, and the test pumps the main looper until something arrives or ten seconds pass.
 */
package jp.co.elviro.rtoaster.api

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.marketing.MarketingStubServer

/**
 * The app's setup and tracking calls (initialize, setSiteHostname, track) reach the marketing
 * server the site-host setting names, with the account and the event's parameters.
 */
@RunWith(RobolectricTestRunner::class)
class RtoasterTrackTest {

    @Test
    fun trackIsPostedToTheConfiguredSiteHost() {
        // Port 0 lets the stub pick a free port, and baseUrl() reports the address it actually
        // bound.
        val server = MarketingStubServer.start(0)
        try {
            Rtoaster.initialize(RuntimeEnvironment.getApplication(), "ABC-0a1b-0123456789ab", "user", "secret",
                Rtoaster.PushEnvironmentType.Disabled, Rtoaster.AuthorizationStatus.Authorized)
            Rtoaster.setSiteHostname(server.baseUrl())
            Rtoaster.track("Login", hashMapOf("timestamp" to "202612160500"))

            // Sending may depend on main-looper work, so each turn idles Robolectric's main looper
            // 50 ms and sleeps 20 ms for background threads; the 10 s deadline ends the wait
            // instead of hanging.
            val end = System.currentTimeMillis() + 10_000
            while (server.received().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            // single() fails on zero or several requests, so a timeout surfaces here rather than
            // in the loop.
            val sent = server.received().single()
            assertEquals("/Login", sent.path)
            assertEquals("ABC-0a1b-0123456789ab", sent.body.getString("account"))
            assertEquals("202612160500", sent.body.getJSONObject("params").getString("timestamp"))
            // The user value is not fixed by the test, only required to be non-empty.
            assertTrue(sent.body.getString("user").isNotEmpty())
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop()
        }
    }
}
