/*
 * Runs the whole app and logs in through the login modal until the login sequence opens a web
 * route. The test then plays the page's part by calling native plugins through pageExec. First
 * comes a DaoExecutor gateway call carrying a grant list, then an EventBus close with actionType
 * ok. The LoginSessionHolder from the app's Kodein is read before and after these calls, to show
 * that the session is promoted only after OK.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.view.layout.sp.web.DefaultCordovaFragment
import jp.ne.alravel.varadero.web.pageExec
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * modal/loginInterception: a login whose account has an electronic document awaiting consent (the
 * stand-in's `consent` user) opens the consent page before the session is promoted; the page's
 * consent (IAH04) and OK continue the login sequence to a logged-in session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class LoginInterceptionTest {

    /**
     * JUnit runs this after each test, including a failing one.
     */
    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun pendingElectronicDocumentsOpenTheConsentPageAndOkLogsIn() {
        val main = AppUnderTest.start()
        // Fetched before the login so the assertions watch the same holder the login sequence
        // updates.
        val session = main.kodein.direct.instance<LoginSessionHolder>()
        val web = main.logInUntilWebRoute("consent", "consent1")
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/www/index.html#/login/pre-contract-doc/consent-electronic-delivery?"))
        // While the consent page is showing, the session is not yet logged in.
        assertFalse(session.isLoggedIn)

        // One document entry, with its kind and version, as the page would send it.
        val docs = JSONArray().put(JSONObject().put("documentKbn", "01").put("version", "1"))
        val call = JSONObject().put("isPost", true).put("payload", JSONObject().put("grantDocList", docs))
        val js = pageExec(web, "DaoExecutor", "execute", "DaoExecutor1", JSONArray().put("gwHttpDao").put("IAH04").put(call))
        // The reply must name the callback id passed to pageExec and report success with true.
        assertTrue(js, js?.contains("callbackFromNative('DaoExecutor1',true,1,") == true)
        pageExec(web, "EventBusPlugin", "emit", "EventBusPlugin2", JSONArray().put("close").put(JSONObject().put("actionType", "ok")))
        // Turns the loop until the session reports logged in.
        AppUnderTest.runLoopUntil(10) { session.isLoggedIn }
        assertTrue(session.isLoggedIn)
        // Once the login completes, the web route's fragment is gone.
        assertNull(main.find(DefaultCordovaFragment::class.java))
    }
}
