package jp.ne.alravel.varadero.web

import android.os.Looper
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import jp.ne.alravel.varadero.view.layout.sp.web.DefaultCordovaFragment
import org.apache.cordova.ExposedJsApi
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A web route end to end as far as the app owns it (Robolectric's WebView runs no JavaScript):
 * the menu opens the deposit/withdrawal route, its Cordova view loads the bundled page for the
 * route's first entry, and the calls the page's cordova.js makes (the bridge handshake, then
 * `DaoExecutor.execute` with the page's arguments) reach the stand-in gateway and hand its
 * answer back to the page through the bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class WebRouteTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun depositWithdrawalRouteLoadsItsPageAndThePageGatewayCallAnswers() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        main.router.show("main/menu")
        AppUnderTest.runLoop(2)
        main.router.navigate(main.find(MenuTopFragment::class.java)!!, "nav/deposit_withdrawal")
        AppUnderTest.runLoop(2)

        val webView = main.find(DefaultCordovaFragment::class.java)!!.nativeWebView!!
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/www/index.html#/depositwithdrawal/deposit-withdrawal-top/top?theme="))

        // The page of that path: cordova.exec(.., 'DaoExecutor', 'execute', ['gwHttpDao', 'IQH64', {isPost, payload}]).
        val args = JSONArray().put("gwHttpDao").put("IQH64").put(JSONObject().put("isPost", false).put("payload", JSONObject()))
        val js = pageExec(webView, "DaoExecutor", "execute", "DaoExecutor1", args) ?: ""
        val answer = Regex("""callbackFromNative\('DaoExecutor1',true,1,\[(.*)],false\)""").find(js)
        assertTrue(js, answer != null)
        // The stand-in's buying power for the demo account, as BaseIQH64Response hands it on.
        assertEquals("IQH64 answer", true, JSONObject(answer!!.groupValues[1]).has("outCashPower"))
    }
}

/**
 * Makes a call as the page's cordova.js does (prompt('', 'gap_init:3') asks for the eval bridge and
 * its secret, then `cordova.exec` goes through the `_cordovaNative` interface) and returns the script
 * the eval bridge hands the page for [callbackId], or null if none comes within 10 s.
 */
internal fun pageExec(webView: WebView, service: String, action: String, callbackId: String, args: JSONArray): String? {
    val prompt = JsPromptResult(JsResult.ResultReceiver { })
    shadowOf(webView).webChromeClient.onJsPrompt(webView, "file:///android_asset/www/index.html", "", "gap_init:3", prompt)
    val bridge = shadowOf(webView).getJavascriptInterface("_cordovaNative") as ExposedJsApi
    bridge.exec(prompt.stringResult.toInt(), service, action, callbackId, args.toString())
    val end = System.currentTimeMillis() + 10_000
    while (shadowOf(webView).lastEvaluatedJavascript?.contains("'$callbackId'") != true && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.contains("'$callbackId'") }
}
