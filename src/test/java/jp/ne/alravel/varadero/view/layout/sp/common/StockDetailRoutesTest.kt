package jp.ne.alravel.varadero.view.layout.sp.common

import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import simplex.laguna.ui.views.GridColumn
import org.robolectric.annotation.Config
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import jp.ne.alravel.varadero.view.layout.sp.common.orderselect.OrderSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist.StockAlertListFragment
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.analytics.StockDetailAnalyticsPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit.StockDetailBenefitPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.StockDetailChartPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info.StockDetailInfoPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.news.StockDetailNewsPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.quotes.StockDetailQuotesFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.settlement.StockDetailSettlementPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.summary.StockDetailSummaryInfoPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.tick.StockDetailTickPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.timelydisclosure.StockDetailTimelyDisclosurePageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.visualsettlement.StockDetailVisualSettlementPageFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteadd.FavoriteGroupSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteListPageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.UiHostView
import jp.ne.alravel.varadero.view.components.ChartOHLCViewUI
import simplex.macaron.chart.ChartView
import simplex.macaron.chart.data.CandleSeriesModel
import simplex.macaron.chart.data.renderer.RendererType
import jp.ne.alravel.varadero.pharos.StockChartView
import simplex.macaron.chart.axis.RangeAxis
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * The stock detail and the routes it opens, in the app's own activity against the stand-in
 * servers: its eleven pages, adding the stock to a watch list and a price alert, news detail on the
 * tapped item, the price alert list and the order select modal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockDetailRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val main: MainActivity by lazy { AppUnderTest.start() }
    private val router get() = main.router
    /** Screens are pushed from a tab's navigation stack, as the home screen does. */
    private val home: HomeTopFragment by lazy {
        router.show("main/home/top")
        run(2)
        main.find(HomeTopFragment::class.java)!!
    }
    private fun run(seconds: Long) = AppUnderTest.runLoop(seconds)

    @Test
    fun aTappedNewsRowOpensItsArticle() {
        val detail = openDetail()
        val routes = router.resolveLeafRoutes("nav/stock_detail/news")
        (detail as RouteHost).dispatchInstruction(RouteInstruction(routes, routes.last(), null, false) {})
        run(4)
        AppUnderTest.click(main.find(StockDetailNewsPageFragment::class.java)!!.view!!, "東証、売買代金が増加")
        run(3)
        val article = texts(main.find(NewsDetailFragment::class.java)!!.view!!)
        assertTrue("$article", article.contains("東京証券取引所の売買代金が前日比で増加した。"))
    }

    @Test
    fun theAlertListAndTheOrderSelectModalOpen() {
        val from = home
        router.navigate(from, "nav/stock_alert_list")
        run(3)
        assertNotNull(main.find(StockAlertListFragment::class.java))

        router.showModal("modal/order_select", null, ModalPresentationStyle.OVER_FULL_SCREEN)
        run(2)
        assertNotNull(main.find(OrderSelectFragment::class.java))
    }

    /** Toyota on Tokyo, as the stand-in's stock master stores it. */
    private val toyota get() = Stock.findByCode("7203").first { it.exchangeCode == "1" }

    private fun openDetail(): StockDetailFragment {
        router.navigate(home, "nav/stock_detail/summary", mapOf("stock" to toyota))
        run(4)
        return main.find(StockDetailFragment::class.java)!!
    }

    /** On a 640 dp screen, as the disclosure page's list gets no height below its chart on the default 470 dp one. */
    @Test
    @Config(qualifiers = "h640dp")
    fun eachStockDetailPageOpensWithTheStandInStock() {
        val detail = openDetail()
        // Each page as its tab is picked, with what it shows from the stand-in besides the stock's name.
        listOf(
            Triple("summary", StockDetailSummaryInfoPageFragment::class.java, "東証、売買代金が増加"),
            Triple("quote", StockDetailQuotesFragment::class.java, "7203"),
            Triple("info", StockDetailInfoPageFragment::class.java, "トヨタ自動車株式会社"),
            Triple("tick", StockDetailTickPageFragment::class.java, "7203"),
            Triple("chart", StockDetailChartPageFragment::class.java, "7203"),
            Triple("analytics", StockDetailAnalyticsPageFragment::class.java, "7203"),
            Triple("news", StockDetailNewsPageFragment::class.java, "7203"),
            Triple("disclosure", StockDetailTimelyDisclosurePageFragment::class.java, "トヨタ自動車、新工場の建設を決定"),
            Triple("settlement", StockDetailSettlementPageFragment::class.java, "7203"),
            Triple("visualSettlement", StockDetailVisualSettlementPageFragment::class.java, "7203"),
            Triple("benefit", StockDetailBenefitPageFragment::class.java, "7203"),
        ).forEach { (page, type, shown) ->
            val routes = router.resolveLeafRoutes("nav/stock_detail/$page")
            (detail as RouteHost).dispatchInstruction(RouteInstruction(routes, routes.last(), null, false) {})
            run(4)
            val fragment = detail.childFragmentManager.fragments.single { it.isResumed }
            assertEquals(page, type, fragment.javaClass)
            val texts = texts(fragment.view!!)
            assertTrue("$page shows $shown: $texts", texts.contains("トヨタ自動車") && texts.any { it.contains(shown) })
            // The tab strip shows the picked page's tab whole, and the info page's price limits stand apart by "~".
            val tab = main.getString(jp.co.matsui.stockapp.R.string::class.java.getField("title_nav_stock_detail_" + page.replace("S", "_s")).getInt(null))
            assertTrue("$page tab", views(detail.view!!).any { it is TextView && it.text == tab && Rect().let { r -> it.getGlobalVisibleRect(r) && r.width() == it.width } })
            if (page == "info") assertTrue(texts.toString(), texts.contains("~"))
            // The info page's tables take their rows' height (its scroll view lays them out unbounded).
            if (page == "info") generateSequence(views(fragment.view!!).filterIsInstance<TextView>().first { it.text.contains("トヨタ自動車") } as View) { it.parent as? View }
                .takeWhile { it !== fragment.view }.forEach { assertTrue("info: ${it.javaClass.simpleName} 0 high", it.height > 0) }
            // The board's and the header's marks leave an enum's empty value blank, and the interval picker's arrow is an icon, not its name.
            if (page == "quote" || page == "chart") texts(detail.view!!).let { assertTrue("$page: $it", it.none { t -> t.contains("None") || t.contains("{ion-") }) }
            // The board's header has its market order label over the price column, where the over row has its label.
            if (page == "quote") views(fragment.view!!).filterIsInstance<TextView>().let { labels ->
                val x = { id: Int -> IntArray(2).also { labels.first { it.text.toString() == main.getString(id) }.getLocationInWindow(it) }[0] }
                assertEquals(x(jp.co.matsui.stockapp.R.string.stock_detail_price_label_over), x(jp.co.matsui.stockapp.R.string.stock_detail_price_label_market_order))
            }
            // The board's sell amounts keep off its left edge as the buy amounts keep off its right (the first row's amount cells).
            if (page == "quote") views(fragment.view!!).filterIsInstance<GridColumn>().take(5).map { it.getChildAt(0) as ViewGroup }.let { cells ->
                val inset = { cell: ViewGroup, right: Boolean -> cell.getChildAt(0).let { if (right) cell.width - it.right else it.left } }
                assertTrue("sell ${inset(cells[0], false)}, buy ${inset(cells[4], true)}", inset(cells[0], false) > 0 && inset(cells[0], false) == inset(cells[4], true))
            }
            // The price panel left of the chart's interval picker lies within the screen.
            if (page == "chart") views(fragment.view!!).filterIsInstance<UiHostView<*>>().single { it.ui is ChartOHLCViewUI }.let {
                val x = IntArray(2).also { p -> it.getLocationInWindow(p) }[0]
                assertTrue("OHLC panel at $x, ${it.width} wide", x >= 0 && x + it.width <= main.window.decorView.width)
            }
            // The summary's mini chart draws its close line (a line chart) in the settings' colour, not white on its white background.
            if (page == "summary") views(fragment.view!!).filterIsInstance<ChartView>().single().let {
                assertEquals(RendererType.LINE_RENDERER, (it.timeDataset as CandleSeriesModel).rendererType)
                assertNotEquals(it.chartResources.getColor("CHART_BACKGROUND_COLOR"), it.chartResources.getColor("Main_LINE_STROKE_COLOR"))
            }
            // The tick page's header labels keep their text's height as far as their 30 dp row holds it.
            if (page == "tick") views(fragment.view!!).filterIsInstance<TextView>().first { it.text == main.getString(jp.co.matsui.stockapp.R.string.stock_detail_tick_label_execution_time) }.let {
                val (shown, row) = it.height to (it.parent.parent as View).height
                it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                assertTrue("tick header label $shown of ${it.measuredHeight} high", shown >= minOf(it.measuredHeight, row))
            }
            // The chart takes its box's height, not only its content's (measured at most the box, as Yoga does).
            if (page == "chart") views(fragment.view!!).filterIsInstance<StockChartView>().single().let { assertEquals(page, (it.parent as View).height, it.height) }
            // The chart's price axis labels take the settings' text colour, not the white of the chart's background,
            // and its line the settings' grey, not the loader's pale-yellow fallback.
            if (page == "chart") (views(fragment.view!!).filterIsInstance<ChartView>().single().getPlotElement("Main", 0) as RangeAxis).let {
                assertNotEquals(Color.WHITE, it.labelColor)
                assertEquals(Color.rgb(204, 204, 204), it.color)
            }
        }
    }

    @Test
    fun addingTheStockToAWatchListShowsItInTheFavouritesTab() {
        openDetail()
        rightToolbarIcons().last().performClick()
        run(2)
        val select = main.find(FavoriteGroupSelectFragment::class.java)!!
        tap(select.view!!, "Group 1")
        run(1)
        tap(select.view!!, main.getString(jp.co.matsui.stockapp.R.string.lg_ui_common_ok))
        run(2)
        assertEquals(listOf("7203"), FavoriteSymbol.getByGroupId(0).map { it.code })

        router.show("main/favorite")
        run(3)
        val page = main.find(FavoriteListPageFragment::class.java)!!
        assertEquals(listOf("7203"), page.vm.stocks.map { it.code })
        // The list fills the page below its delay label, so the stock's row is laid out with its name.
        val row = views(page.view!!).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().single().getChildAt(0)
        assertTrue("row ${row?.height}", row != null && row.height > 0 && texts(row).contains("トヨタ自動車"))
    }

    /** The icons the shown page put on the right of its toolbar (alert first, then watch list). */
    private fun rightToolbarIcons(): List<View> = views(main.window.decorView)
        .filterIsInstance<DefaultNavigationToolbar>()
        .single { it.isShown && it.rightButtonArea.childCount > 0 }
        .rightButtonArea.let { area -> (0 until area.childCount).map { area.getChildAt(it) } }

    /** Taps the innermost view taking taps that shows [text]. */
    private fun tap(root: View, text: String) {
        assertTrue(text, views(root).last { it.hasOnClickListeners() && texts(it).contains(text) }.performClick())
    }

    private fun views(root: View): List<View> = AppUnderTest.viewsUnder(root)

    private fun texts(root: View) = views(root).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }
}
