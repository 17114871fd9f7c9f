package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.graphics.Bitmap
import android.graphics.Canvas
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import jp.ne.alravel.varadero.view.chart.detail.DetailChartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import simplex.macaron.chart.block.OhlcPlot
import simplex.macaron.chart.data.CandleSeriesModel

/**
 * The stock chart's polls against the stand-in, logged in (a class of its own: the models keep the
 * first test's login holder for the whole JVM).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class ChartPollOrderTest {

    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * The stand-in answers chart bars newest first, as the app reads them: once the chart has its
     * bars, each poll (every second, logged in) fetches the two latest and merges them into the
     * cached ones, so the chart keeps every bar once, newest first, and draws the first as the latest.
     */
    @Test
    fun aPollMergesTheLatestBarsIntoTheChartNewestFirst() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        val host = chartPage(main)
        val bars = { host.vm.getDetailChartModel().chartData.value?.value?.bars.orEmpty() }
        AppUnderTest.runLoopUntil(15) { bars().isNotEmpty() }
        val subscriber = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance<StockChartSubscriber>()
        val fullFetch = subscriber.lastStartTime
        AppUnderTest.runLoopUntil(10) { subscriber.lastStartTime != fullFetch }
        AppUnderTest.runLoop(2)
        val dates = bars().map { it.date }
        assertEquals(400, dates.distinct().size)
        assertEquals(dates.sortedDescending(), dates)
        val chart = main.find(DetailChartFragment::class.java)!!.chartView
        val drawn = (chart.timeDataset as CandleSeriesModel).latestCandle
        assertEquals(dates.first(), drawn.date)
        assertEquals(bars().first().close.toDouble(), drawn.close, 0.0)
        // A fresh install's default indicators: MA's three lines over the candles, which stay on the
        // price axis (its range spans the latest close), and volume in the sub plot.
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        val prices = chart.getPlot("Main") as OhlcPlot
        assertEquals(listOf(chart.timeDataset, "LineDataset", "LineDataset", "LineDataset"),
            prices.datasets.mapIndexed { i, d -> if (i == 0) d else d.javaClass.simpleName })
        val range = prices.getRangeAxisForIndex(0).range
        assertTrue(range.toList().toString(), drawn.close in range[1]..range[0])
        assertNotNull(chart.getPlotBounds("Sub1"))
    }
}
