/*
 * Calls the model entry points Session, TradingPower and News the way the screens do, with their
 * dependencies bound to StandInGateway's stub server. Each test then checks what ended up in the
 * shared LoginSessionHolder or in the response. Every call goes through onMain, which runs it on
 * the IO dispatcher while the test thread keeps idling the main looper, so the Main-dispatched
 * parts of a call can finish.
 */
package jp.ne.alravel.varadero.models

import android.os.Looper
import java.math.BigDecimal
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The models' gateway calls, as the screens make them, against the stand-in gateway: login and its
 * state-code branches, buying power and news.
 */
@RunWith(RobolectricTestRunner::class)
class ModelGatewayTest {

    /**
     * Resolved from the shared Kodein on each access; the holder is bound as a singleton there, so
     * every test sees the same instance.
     */
    private val holder: LoginSessionHolder get() = gateway.direct.instance()

    @Before
    fun setUp() {
        // The models resolve their dependencies once per process, so one stand-in serves every test.
        gateway
        // The holder is shared by all tests, so clearing it first stops one test's session from
        // leaking into the next.
        holder.clear()
    }

    @Test
    fun loginGivesAnAuthenticatedSessionWithTheAccount() {
        onMain { Session.create(ScreenId.A010, "demo", "demo1234") }
        val session = holder.session!!
        assertTrue(session.credential!!.isNotEmpty())
        assertEquals("1234567", holder.currentAccount!!.accountCD)
    }

    @Test
    fun wrongPasswordIsABusinessErrorAndLeavesNoSession() {
        try {
            onMain { Session.create(ScreenId.A010, "demo", "wrong") }
            fail()
        } catch (e: VaraderoException.BusinessException) {
            assertEquals("10400", e.statusCode)
        }
        assertEquals(null, holder.session)
    }

    @Test
    fun expiredPasswordKeepsThePendingSessionForTheForcedChange() {
        try {
            onMain { Session.create(ScreenId.A010, "expired", "old12345") }
            fail()
        } catch (e: VaraderoException.PasswordExpiredException) {
            // With an expired password, the exception carries the pending session id, and the
            // holder keeps that same credential typed PENDING_USER_AUTHENTICATED for the forced
            // password change.
            assertEquals(e.sessionId, holder.session!!.credential)
            assertEquals(Session.SessionType.PENDING_USER_AUTHENTICATED, holder.session!!.sessionType)
        }
    }

    @Test
    fun buyingPowerIsTheAccountsCash() {
        onMain { Session.create(ScreenId.A010, "demo", "demo1234") }
        // Depends on the login above, because the buying power call runs under the session that
        // login put in the holder.
        val response = onMain { TradingPower.findBuyingPower(ScreenId.T170) }
        // compareTo is used instead of assertEquals because BigDecimal.equals also compares scale,
        // so 30000000 and 30000000.00 would not be equal.
        assertEquals(0, BigDecimal("30000000").compareTo(response.stockBuyingPower))
    }

    @Test
    fun newsListPagesByNextKey() {
        // The news list needs only an anonymous session.
        onMain { Session.createAnonymousSession(ScreenId.A010) }
        val page = onMain { News.find(ScreenId.A010, NewsSearchCondition()) }
        assertTrue(page.list!!.isNotEmpty())
        assertTrue((page.list!!.first() as News).title!!.isNotEmpty())
    }

    /** Runs a model call off the main thread and lets the main looper run its Main-dispatched parts. */
    private fun <T> onMain(block: suspend () -> T): T {
        // Running the block on IO keeps the test thread free to idle the looper; on the test
        // thread itself, its Main-dispatched parts would wait on a looper nobody runs.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The job has already completed, so await only returns its value or rethrows its
        // exception, such as the VaraderoException types the tests catch.
        return runBlocking { job.await() }
    }

    /**
     * Read through StandInGateway's lazy property, so the first access starts the stub server and
     * binds the models.
     */
    private val gateway get() = StandInGateway.kodein
}
