package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import android.webkit.JsResult
import android.webkit.WebView
import android.widget.EditText
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.web.DefaultCordovaFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * modal/loginErrorInterception: a login from the login modal whose password has expired (the
 * stand-in's `expired` user) is handed by the login sequence to the password change page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class LoginErrorInterceptionTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun anExpiredPasswordOpensThePasswordChangePage() {
        val web = AppUnderTest.start().logInUntilWebRoute("expired", "old12345")
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/www/index.html#/login/password-change"))
    }

    @Test
    fun anAlertOnTheNotificationPageIsLeftToTheWebViewToShow() {
        val main = AppUnderTest.start()
        main.router.showModal("modal/login", emptyMap<String, Any>())
        AppUnderTest.runLoop(2)
        val web = AppUnderTest.viewsUnder(main.find(LoginFragment::class.java)!!.requireView()).filterIsInstance<WebView>().single()
        var answered = false
        val alert = JsResult(JsResult.ResultReceiver { answered = true })
        // false: not handled here, so the WebView shows it and answers when the user closes it.
        assertFalse(web.webChromeClient!!.onJsAlert(web, shadowOf(web).lastLoadedUrl, "Notice", alert))
        assertFalse(answered)
    }
}

/** Logs in from the login modal as a user types and taps it; gives the web route the login sequence opens. */
internal fun MainActivity.logInUntilWebRoute(id: String, password: String): WebView {
    router.showModal("modal/login", emptyMap<String, Any>())
    AppUnderTest.runLoop(2)
    typeLogin(id, password)
    AppUnderTest.runLoopUntil(10) { find(DefaultCordovaFragment::class.java) != null }
    return find(DefaultCordovaFragment::class.java)!!.nativeWebView!!
}

/** Types [id] and [password] into the open login modal and taps its login button. */
internal fun MainActivity.typeLogin(id: String, password: String) {
    val login = find(LoginFragment::class.java)!!
    val (idField, passwordField) = AppUnderTest.viewsUnder(login.requireView()).filterIsInstance<EditText>()
    idField.setText(id)
    passwordField.setText(password)
    AppUnderTest.click(login.requireView(), getString(R.string.login_login))
}
