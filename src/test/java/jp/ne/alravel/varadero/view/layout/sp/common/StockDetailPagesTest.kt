package jp.ne.alravel.varadero.view.layout.sp.common

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import java.net.URL
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.models.StandInGateway
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction

/**
 * The stock detail's web pages (analytics, settlement, visual settlement) open the stand-in's pages
 * of the shown stock that the resource download's url.json names, once logged in. Robolectric's WebView draws no
 * page, so the page the web view loaded is read from the stand-in as the web view would. The
 * header, polled in that session, shows the price between the stock's name and its change, the
 * name at the header's left padding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockDetailPagesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun theWebPagesShowTheStandInsFiguresOfTheStock() {
        val main = AppUnderTest.start()
        // The visual settlement page loads only in a session; the others tell the page the login state.
        AppUnderTest.logIn()
        main.router.show("main/home/top")
        runLoop(2)
        val toyota = Stock.findByCode("7203").first { it.exchangeCode == "1" }
        main.router.navigate(main.find(HomeTopFragment::class.java)!!, "nav/stock_detail/summary", mapOf("stock" to toyota))
        runLoop(4)
        val detail = main.find(StockDetailFragment::class.java)!!
        // The header shows the polled price between the stock's name and its change.
        val isPrice = { v: TextView -> Regex("[0-9],[0-9]{3}").matches(v.text) }
        AppUnderTest.runLoopUntil(15) { viewsUnder(detail.requireView()).filterIsInstance<TextView>().any(isPrice) }
        val header = viewsUnder(detail.requireView()).filterIsInstance<TextView>()
        val price = header.firstOrNull(isPrice) ?: throw AssertionError("no price in ${header.map { it.text }}")
        val change = header.first { Regex("[+-][0-9]+|0").matches(it.text) }
        val name = header.first { it.text == "トヨタ自動車" }
        val x = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[0] }
        // The name starts at the header's left padding, off the screen's edge.
        assertEquals((16 * name.resources.displayMetrics.density).toInt(), x(name))
        assertTrue("price ${price.text} at ${x(price)} ${price.width} wide",
            price.width > 0 && x(name) < x(price) && x(price) + price.width <= x(change) && x(change) < main.window.decorView.width)
        // The summary's market value: the stand-in's capitalization (thousands of yen) in millions.
        assertTrue(header.map { it.text }.toString(), header.any { Regex("[0-9],[0-9]{3},000M").matches(it.text) })
        // The info page's price table gives the last close, as the summary does, and the price limits low to high.
        val info = main.router.resolveLeafRoutes("nav/stock_detail/info")
        (detail as RouteHost).dispatchInstruction(RouteInstruction(info, info.last(), null, false) {})
        runLoop(3)
        val texts = viewsUnder(detail.childFragmentManager.fragments.single { it.isResumed }.requireView()).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }
        assertEquals(texts.toString(), listOf("2,850", "2,280", "~", "3,420"),
            listOf(texts.drop(texts.indexOf("Last close") + 1).first { it.isNotBlank() }) + texts.drop(texts.indexOf("Price limit") + 1).take(3))
        // The ask (the lowest sell quote) stands above the bid (the highest buy quote).
        val quote = { label: String -> texts.drop(texts.indexOf(label) + 1).first { it.isNotBlank() }.replace(",", "").toInt() }
        assertTrue(texts.toString(), quote("Ask price") > quote("Bid price"))
        // Open, high and low carry their times (the HHMM format: it has no short form).
        assertTrue(texts.toString(), listOf("Open", "High", "Low").all { Regex("[0-9]{2}:[0-9]{2}").matches(texts[texts.indexOf(it) + 1]) })
        val base = StandInGateway.server.baseUrl()
        listOf(
            Triple("analytics", "/stock_analysis", "予想PER"),
            Triple("settlement", "/settlement_info", "<td>2026/03(予)</td><td>44800000</td><td>3.0%</td>"),
            Triple("visualSettlement", "/settlement_visual", "営業利益 4400000"),
        ).forEach { (page, path, shown) ->
            val routes = main.router.resolveLeafRoutes("nav/stock_detail/$page")
            (detail as RouteHost).dispatchInstruction(RouteInstruction(routes, routes.last(), null, false) {})
            runLoop(3)
            val fragment = detail.childFragmentManager.fragments.single { it.isResumed }
            val url = shadowOf(viewsUnder(fragment.requireView()).filterIsInstance<WebView>().single()).lastLoadedUrl
            assertTrue("$page loads $url", url.startsWith("$base$path?code=7203&login=1&theme="))
            val html = URL(url).readText()
            assertTrue("$page shows $shown: $html", html.contains("トヨタ自動車 7203") && html.contains(shown))
        }
    }
}
