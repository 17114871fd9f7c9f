package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import java.math.BigDecimal
import jp.co.alravel.pharos.PharosChartView
import jp.co.alravel.pharos.indicator2.IndicatorLegend
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import jp.ne.alravel.varadero.models.ChartSetting
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.findOne
import jp.ne.alravel.varadero.view.chart.detail.DetailChartFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single.SingleChartHostFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart.ChartConfigChartFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart.SelectIndicatorModalFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.technical.ChartConfigTechnicalFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import org.junit.After
import org.junit.Assert.assertEquals
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RuntimeEnvironment
import simplex.laguna.ui.extensions.closeModal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.select.selectedValue
import simplex.macaron.chart.data.CandleSeriesModel

@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class ChartConfigRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private fun chartPage(main: MainActivity): SingleChartHostFragment {
        main.router.show("main/home/top")
        AppUnderTest.runLoop(2)
        val toyota = Stock.findByCode("7203").first { it.exchangeCode == "1" }
        main.router.navigate(main.find(HomeTopFragment::class.java)!!, "nav/stock_detail/chart", mapOf("stock" to toyota))
        AppUnderTest.runLoop(4)
        return main.find(SingleChartHostFragment::class.java)!!
    }

    private fun legends(main: MainActivity): List<String> {
        val view = main.find(DetailChartFragment::class.java)!!.chartView
        val field = PharosChartView::class.java.getDeclaredField("mainLabels").apply { isAccessible = true }
        return (field.get(view) as List<IndicatorLegend?>).filterNotNull().flatMap { it.lineNames }
    }

    /**
     * The stand-in answers chart bars newest first, as the app reads them: once the logged-in
     * chart has its bars, each poll fetches the two latest and merges them into the cached ones, so
     * the chart keeps every bar once, newest first, and draws the first as the latest.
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
        val drawn = (main.find(DetailChartFragment::class.java)!!.chartView.timeDataset as CandleSeriesModel).latestCandle
        assertEquals(dates.first(), drawn.date)
        assertEquals(bars().first().close.toDouble(), drawn.close, 0.0)
    }
}
