package jp.ne.alravel.varadero.view.layout.sp.search

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.models.StandInGateway
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.search.browsing.history.BrowsingHistoryFragment
import jp.ne.alravel.varadero.view.layout.sp.search.theme.SearchThemeFragment
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The theme search: its web view opens the theme pages the resource download's url.json names (the
 * stand-in's), and a stock linked on a theme page opens that stock's detail. Robolectric's WebView
 * loads no page, so the link is handed to the screen's web view client as a tap on it would be.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class SearchThemeTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun themeSearchOpensTheThemePagesAndALinkedStocksDetail() {
        val main = AppUnderTest.start()
        val web = themePage(main)
        val base = StandInGateway.server.baseUrl()
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("$base/theme_search?login="))

        val link = Uri.parse("$base/stock_detail?stockCode=7203&exchangeCode=T")
        assertTrue(tap(web, link))
        runLoop(3)
        val detail = main.find(StockDetailFragment::class.java)
        assertNotNull("the stock detail opens", detail)
        // The browsing history lists the stock whose detail was opened.
        main.router.navigate(detail!!, "nav/search/browsing_history")
        runLoop(3)
        assertTrue(main.find(BrowsingHistoryFragment::class.java)!!.requireView().texts().contains("トヨタ自動車"))
    }

    @Test
    fun aMailLinkOnAThemePageIsOpenedOutsideTheApp() {
        val main = AppUnderTest.start()
        val web = themePage(main)
        val link = Uri.parse("mailto:info@example.com")
        assertTrue(tap(web, link))
        val opened: Intent? = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals(link, opened?.data)
    }

    /** Opens the theme search from the search tab; gives its web view. */
    private fun themePage(main: MainActivity): WebView {
        main.router.show("main/search")
        runLoop(2)
        main.router.navigate(main.find(SearchTopFragment::class.java)!!, "nav/search/theme")
        runLoop(3)
        return viewsUnder(main.find(SearchThemeFragment::class.java)!!.requireView()).filterIsInstance<WebView>().single()
    }

    /** Hands a link to the web view's client as a tap on it would; true when the screen takes it. */
    private fun tap(web: WebView, link: Uri) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = link
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
}
