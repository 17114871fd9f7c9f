package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorderconfig

import android.content.Context
import android.os.Looper
import jp.ne.alravel.varadero.dao.http.ContextEnumTranslator
import jp.ne.alravel.varadero.dao.http.EnumLabelResolver
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.SimpleCookieJar
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.LoginInfo
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.utils.ResourceMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import simplex.laguna.core.rx.someValue
import stubs.server.StubServer

/**
 * The margin close-rule setting (screen O011) against the stand-in gateway: the rule is read once,
 * saved only with the right trade PIN, and a wrong PIN is refused and empties the input.
 */
@RunWith(RobolectricTestRunner::class)
class MarginOrderConfigGatewayTest {

    private fun login(): MarginOrderConfigViewModel {
        gateway
        onMain { Session.create(ScreenId.A010, "demo", "demo1234") }
        return MarginOrderConfigViewModel()
    }

    @Test
    fun theSavedRuleIsReadAndAChangeIsStored() {
        val vm = login()
        val before = onMain { vm.getSortRule(GlobalScope, ScreenId.O011) }
        assertTrue(vm.loadedSubject.someValue())
        val other = if (before == "4") "3" else "4"

        vm.tradePinInput.tradePinSubject.onNext("1234")
        onMain { vm.changeSortRule(ScreenId.O011, other) }
        assertEquals(other, onMain { vm.getSortRule(GlobalScope, ScreenId.O011) })
    }

    @Test
    fun aWrongPinIsRefusedAndForgotten() {
        val vm = login()
        vm.tradePinInput.tradePinSubject.onNext("9999")
        try {
            onMain { vm.changeSortRule(ScreenId.O011, "2") }
            fail()
        } catch (e: VaraderoException.TradePinInvalidException) {
            assertEquals("", vm.tradePinInput.tradePinSubject.value)
        }
    }

    private fun <T> onMain(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }

    companion object {
        private val server: StubServer by lazy { StubServer.start(0) }

        private val gateway: Kodein by lazy {
            val translator = ContextEnumTranslator()
            val kodein = Kodein {
                bind<Context>() with instance(RuntimeEnvironment.getApplication())
                bind<OkHttpClient>(tag = "gwClient") with singleton { OkHttpClient.Builder().cookieJar(SimpleCookieJar()).build() }
                bind<LoginSessionHolder>() with singleton { LoginSessionHolder() }
                bind<LoginInfo>() with instance(TestLoginInfo)
                bind<EnumLabelResolver>() with instance(translator)
                bind<GwHttpDao>() with singleton { GwHttpDao(kodein, server.gatewayUrl()) }
                bind<MessageResourceCache>() with instance(MessageResourceCache())
            }
            translator.getKodein().baseKodein = kodein
            Session.kodein.baseKodein = kodein
            MarginBalance.kodein.baseKodein = kodein
            ResourceMessages.kodein.baseKodein = kodein
            kodein
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private object TestLoginInfo : LoginInfo {
        override val version = "1.0.0"
        override val userAgent = "test"
        override val uuid = "00000000-0000-0000-0000-000000000000"
        override val appKbn = "1"
        override val deviceType = "1"
        override val deviceToken: String? = null
        override val universalLinks: String? = null
        override var isTutorialShown = true
    }
}
