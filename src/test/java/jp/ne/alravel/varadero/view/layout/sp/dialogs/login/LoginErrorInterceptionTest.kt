package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import android.webkit.WebView
import android.widget.EditText
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.web.DefaultCordovaFragment
import org.junit.After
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
        val main = AppUnderTest.start()
        main.router.showModal("modal/login", emptyMap<String, Any>())
        AppUnderTest.runLoop(2)
        val login = main.find(LoginFragment::class.java)!!
        val (id, password) = AppUnderTest.viewsUnder(login.requireView()).filterIsInstance<EditText>()
        id.setText("expired")
        password.setText("old12345")
        AppUnderTest.click(login.requireView(), main.getString(R.string.login_login))
        AppUnderTest.runLoopUntil(10) { main.find(DefaultCordovaFragment::class.java) != null }
        val web = AppUnderTest.viewsUnder(main.find(DefaultCordovaFragment::class.java)!!.requireView()).filterIsInstance<WebView>().single()
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/www/index.html#/login/password-change"))
    }
}
