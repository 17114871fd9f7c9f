package jp.ne.alravel.varadero.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import jp.ne.alravel.varadero.view.layout.sp.web.DefaultCordovaFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.ui.views.TouchableView

/**
 * The web routes of the menu (account, comments, notices, help, deposit/withdrawal) and the modals
 * their pages open ("openModal" through EventBusPlugin) or the order entry's deposit picker opens:
 * each shows a Cordova fragment that loads the bundled page of the route's first entry, and the
 * page's "close" message closes it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class WebModalRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured at their drawn width
    fun theMenuAndThePagesOpenTheWebRoutesAtTheirFirstPage() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        main.router.show("main/menu")
        AppUnderTest.runLoop(2)
        val menu = main.find(MenuTopFragment::class.java)!!.requireView()
        // An icon title wider than its cell wraps inside the cell instead of running past both sides.
        fun assertInCell(title: View) {
            val cell = generateSequence(title) { it.parent as? View }.first { it is TouchableView }
            val (t, c) = listOf(title, cell).map { IntArray(2).also(it::getLocationInWindow)[0] }
            assertTrue("title $t+${title.width} in cell $c+${cell.width}", t >= c && t + title.width <= c + cell.width)
        }
        assertInCell(AppUnderTest.viewsUnder(menu).filterIsInstance<TextView>().single { it.text == main.getString(R.string.title_nav_deposit_withdrawal) })
        // A group header has its title on the left and its open/close arrow on the right of the same row.
        val group = AppUnderTest.viewsUnder(menu).filterIsInstance<TextView>().single { it.text == main.getString(R.string.menu_top_campaign_seminar) }
        val arrow = generateSequence<View>(group) { it.parent as? View }.first { it is TouchableView }.let { it as ViewGroup; it.getChildAt(it.childCount - 1) }
        val (g, a) = listOf(group, arrow).map { IntArray(2).also(it::getLocationInWindow) }
        assertTrue("title at ${g.toList()}, arrow at ${a.toList()}", a[0] >= g[0] + group.width && a[1] < g[1] + group.height && g[1] < a[1] + arrow.height)
        // The unread count sits in its badge (a filled round label), not as bare text after the title.
        val badge = AppUnderTest.viewsUnder(menu).filterIsInstance<TextView>().single { it.text.isNotEmpty() && it.text.all(Char::isDigit) }
        assertNotNull((badge.parent as View).background)
        // The title with its badge keeps within the item's cell.
        assertInCell(badge.parent.parent as View)
        fun open(label: Int, page: String, modal: Boolean): WebView {
            AppUnderTest.click(menu, main.getString(label))
            AppUnderTest.runLoop(2)
            return shows(main, page, modal)
        }

        listOf(
            Triple(R.string.title_modal_change_password, "/account/password-change/input", true),
            Triple(R.string.title_modal_change_trade_pin, "/account/trade-pin-change/input", true),
            Triple(R.string.title_modal_request_for_comment, "/comments/request-for-comments/input", true),
        ).forEach { (label, page, modal) ->
            emit(open(label, page, modal), "close")
            assertNull(page, topWebView(main))
        }
        // Pages that send on load get their answers (the notice list from the notices' model).
        emit(open(R.string.menu_top_notification, "/notification/notification-inquiry", false).also { answers(it, "getNotification") }, "close")

        val help = open(R.string.title_nav_help, "/helpqanda/help-q-and-a", false).also { answers(it, "IQH37") }
        emit(help, "openModal", "modal/input_qa")
        emit(shows(main, "/helpqanda/help-q-and-a/input", true), "close")
        emit(help, "close")

        val deposit = open(R.string.title_nav_deposit_withdrawal, "/depositwithdrawal/deposit-withdrawal-top/top", false)
        emit(deposit, "openModal", "modal/withdrawal")
        emit(shows(main, "/depositwithdrawal/withdrawal-input", true), "close")
        emit(deposit, "openModal", "modal/cancel_withdrawal") // the button of the route's inquiry page
        emit(shows(main, "/depositwithdrawal/cancel-withdrawal/confirm/", true), "close")

        // The order entry's deposit picker (DepositOperationConsumer) opens these as modals.
        main.router.showModal("modal/netlink_deposit", null)
        AppUnderTest.runLoop(2)
        emit(shows(main, "/depositwithdrawal/net-link-deposit/choose-bank", true).also { answers(it, "IQH34") }, "close")
        main.router.showModal("modal/transfer_deposit", null)
        AppUnderTest.runLoop(2)
        shows(main, "/depositwithdrawal/transfer-deposit-input", true)
    }

    /** The newest web route is a Cordova fragment, modal or pushed, that loaded the page of [page]. */
    private fun shows(main: MainActivity, page: String, modal: Boolean): WebView {
        val webView = topWebView(main) ?: error("no web route shows $page")
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/www/index.html#$page?theme="))
        assertEquals(page, modal, FragmentManager.findFragment<DefaultCordovaFragment>(webView).options.isModal)
        assertTrue(page, main.assets.open("www/index.html").reader().readText().contains("'$page'"))
        return webView
    }

    /** Modals follow the tab screens in the activity's fragments, so the last web view is the newest. */
    private fun topWebView(main: MainActivity): WebView? = main.supportFragmentManager.fragments.reversed()
        .firstNotNullOfOrNull { f -> f.view?.let { AppUnderTest.viewsUnder(it).filterIsInstance<WebView>().lastOrNull() } }

    private var calls = 0

    /** The page's cordova.exec(.., 'EventBusPlugin', 'emit', [event, {path}]). */
    private fun emit(webView: WebView, event: String, path: String? = null) {
        pageExec(webView, "EventBusPlugin", "emit", "EventBusPlugin${++calls}", JSONArray().put(event).put(JSONObject().apply { path?.let { put("path", it) } }))
        AppUnderTest.runLoop(2)
    }

    /** The page's gateway call [method] (DaoExecutor, gwHttpDao) answers with a success. */
    private fun answers(webView: WebView, method: String) {
        val id = "DaoExecutor${++calls}"
        val args = JSONArray().put("gwHttpDao").put(method).put(JSONObject().put("isPost", false).put("payload", JSONObject()))
        val js = pageExec(webView, "DaoExecutor", "execute", id, args)
        assertTrue("$method: $js", js?.contains("callbackFromNative('$id',true,1,") == true)
    }
}

/** The home screen's notice list shows the stand-in's notices; a tapped row opens its notice detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class NoticeDetailRouteTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aHomeNoticeRowOpensItsDetailPage() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        main.router.show("main/menu")
        AppUnderTest.runLoop(1)
        main.router.show("main/home")
        val title = "ご登録住所変更のお手続き完了のお知らせ" // the stand-in's individual notice M0003
        AppUnderTest.runLoopUntil(15) { main.find(HomeTopFragment::class.java)?.view?.texts()?.contains(title) == true }
        AppUnderTest.click(main.find(HomeTopFragment::class.java)!!.requireView(), title)
        AppUnderTest.runLoop(2)

        val url = shadowOf(main.find(DefaultCordovaFragment::class.java)!!.nativeWebView!!).lastLoadedUrl
        assertTrue(url, url.startsWith("file:///android_asset/www/index.html#/notification/notification-detail/individual/M0003?unreadOnly=true&theme="))
    }
}
