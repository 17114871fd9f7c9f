package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import android.view.View
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.pharos.StockChartView
import jp.ne.alravel.varadero.view.layout.sp.market.index.MarketIndexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * `modal/market_index_chart` as the market tab opens it: a tap on an index row shows the index's
 * chart, which polls the stand-in (logged out: the delayed IQH24 daily bars) and holds its bars.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarketIndexChartRouteTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aTappedIndexRowOpensItsChartWithTheStandInsBars() {
        val main = AppUnderTest.start()
        main.router.show("main/market")
        AppUnderTest.runLoop(3)
        AppUnderTest.click(main.find(MarketIndexFragment::class.java)!!.requireView(), "日経平均")
        AppUnderTest.runLoop(2)
        val chart = main.find(MarketIndexChartDetailFragment::class.java)
        assertNotNull("the row opens the index chart", chart?.view)
        val bars = { chart!!.vm.chartViewModel.chartData.value?.value?.bars.orEmpty() }
        AppUnderTest.runLoopUntil(15) { bars().isNotEmpty() }
        assertEquals("101", chart!!.vm.getSymbols().single().code)
        assertEquals(IntervalType.DAY, chart.vm.chartViewModel.intervalType.value?.value)
        assertTrue("bars ${bars().size}", bars().size > 100 && bars().all { it.close != null })
        // The chart takes its box's height (measured at most the box, as Yoga does), not its content's.
        AppUnderTest.viewsUnder(chart.requireView()).filterIsInstance<StockChartView>().single().let { assertEquals((it.parent as View).height, it.height) }
    }
}
