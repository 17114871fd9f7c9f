package jp.ne.alravel.varadero.models

import android.content.Context
import jp.ne.alravel.varadero.dao.http.ContextEnumTranslator
import jp.ne.alravel.varadero.dao.http.EnumLabelResolver
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.SimpleCookieJar
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.utils.ResourceMessages
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/**
 * The stand-in gateway that the model tests share. The models resolve their dependencies once per
 * process (Robolectric keeps one sandbox for all test classes), so every test class that talks to
 * the gateway through the models must bind the same server and session holder.
 */
object StandInGateway {
    val server: StubServer by lazy { StubServer.start(0) }

    val kodein: Kodein by lazy {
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
        listOf(Session.kodein, TradingPower.kodein, News.kodein, MarginBalance.kodein, ResourceMessages.kodein)
            .forEach { it.baseKodein = kodein }
        kodein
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
