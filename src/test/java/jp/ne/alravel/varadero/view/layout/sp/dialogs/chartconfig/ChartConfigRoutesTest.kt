package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.widget.TextView
import java.math.BigDecimal
import jp.co.alravel.pharos.PharosChartView
import jp.co.alravel.pharos.indicator2.DiffIndicator
import jp.co.alravel.pharos.indicator2.IndicatorLegend
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.selectableMainIndicators
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import jp.ne.alravel.varadero.models.ChartSetting
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.findOne
import jp.ne.alravel.varadero.view.chart.comparison.ComparisonChartFragment
import jp.ne.alravel.varadero.view.chart.detail.DetailChartFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.StockDetailChartPageFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single.SingleChartHostFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart.ChartConfigChartFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart.SelectIndicatorModalFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.technical.ChartConfigTechnicalFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.select.selectedValue

/**
 * The chart settings as the stock detail's chart page opens them (its settings button):
 * `modal/chart_config` (chart and technical tabs) and `modal/chart_config_setting` store what is
 * changed there, and the chart draws with it once the settings close.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class ChartConfigRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private fun legends(main: MainActivity, names: Boolean = false): List<String> {
        val view = main.find(DetailChartFragment::class.java)!!.chartView
        return listOf("mainLabels", "subLabels").flatMap { label ->
            val field = PharosChartView::class.java.getDeclaredField(label).apply { isAccessible = true }
            (field.get(view) as List<IndicatorLegend?>).filterNotNull().flatMap { if (names) listOf(it.indicatorName) else it.lineNames }
        }
    }

    /** Opens the chart's settings with the button beside its interval picker, as the chart page does. */
    private fun openConfig(main: MainActivity, host: SingleChartHostFragment): ChartConfigFragment {
        AppUnderTest.click(host.requireView(), "\ue923")
        AppUnderTest.runLoop(3)
        return main.find(ChartConfigFragment::class.java)!!
    }

    /** The config's Done button: saves and closes, and the chart page shows again. */
    private fun done(main: MainActivity) {
        AppUnderTest.click(main.window.decorView, "Done")
        AppUnderTest.runLoop(4)
    }

    /**
     * `modal/chart_config`, chart tab: a fresh install shows the default indicators (MA, volume); an
     * indicator chosen for the single chart's first main slot is stored, drawn by the chart once the
     * config closes, and shown by the config when it opens again.
     */
    @Test
    fun anIndicatorChosenInTheChartTabIsStoredAndDrawn() {
        val main = AppUnderTest.start()
        val host = chartPage(main)
        assertEquals(listOf("MA", "Volume"), legends(main, true))
        val config = openConfig(main, host).let { main.find(ChartConfigChartFragment::class.java)!! }
        assertTrue(config.requireView().texts().containsAll(listOf("Single chart main1", "MA", "Volume", "Candle")))
        // The list fills the tab below its segment, a row's indicator draws in a text colour, and the chart type row keeps its value on screen.
        val label = { text: String -> AppUnderTest.viewsUnder(config.requireView()).filterIsInstance<TextView>().first { it.text == text } }
        assertTrue(Integer.toHexString(label("MA").currentTextColor), label("MA").getGlobalVisibleRect(Rect()) && Color.alpha(label("MA").currentTextColor) == 255)
        assertTrue(Rect().also { label("Candle").getGlobalVisibleRect(it) }.let { it.width() == label("Candle").width && it.right <= main.window.decorView.width })
        // The indicator rows' values take the rest of their rows, so they end in one column.
        val right = { text: String -> IntArray(2).also { label(text).getLocationInWindow(it) }[0] + label(text).width }
        assertEquals(right("MA"), right("Volume"))
        AppUnderTest.click(config.requireView(), "Single chart main1")
        AppUnderTest.runLoop(2)
        val select = main.find(SelectIndicatorModalFragment::class.java)!!
        AppUnderTest.click(select.requireView(), "Bollinger")
        AppUnderTest.runLoop(1)
        AppUnderTest.click(select.requireView(), "OK")
        AppUnderTest.runLoop(2)
        assertEquals(listOf(IndicatorType.BOLLINGER), ChartIndicatorSetting.findSettings(ChartMode.DETAIL, true).map { it.indicator })
        done(main)
        assertEquals(listOf("Bollinger", "Volume"), legends(main, true))
        openConfig(main, main.find(SingleChartHostFragment::class.java)!!)
        val shown = main.find(ChartConfigChartFragment::class.java)!!.requireView().texts()
        assertEquals("Bollinger", shown[shown.indexOf("Single chart main1") + 1])
        done(main)
        // Every other indicator the chart tab offers draws with its own line resources and settings.
        val names = mapOf(IndicatorType.ICHIMOKU to "Ichimoku", IndicatorType.ENVELOPE to "Envelope", IndicatorType.BOLLINGER to "Bollinger",
            IndicatorType.DMI to "DMI", IndicatorType.MACD to "MACD", IndicatorType.RSI to "RSI", IndicatorType.SLOW_STOCHASTICS to "Slow Stochastics",
            IndicatorType.PSYCHOLOGICAL to "Psychological", IndicatorType.HV to "HV", IndicatorType.VOLUME to "Volume", IndicatorType.MARGIN_BALANCE to "Margin balance")
        for ((type, name) in names) {
            val isMain = type in IndicatorType.selectableMainIndicators
            AppUnderTest.call { if (isMain) ChartIndicatorSetting.addMainIndicator(ChartMode.DETAIL, 1, type) else ChartIndicatorSetting.addSubIndicator(ChartMode.DETAIL, 1, type) }
            openConfig(main, main.find(SingleChartHostFragment::class.java)!!)
            done(main)
            assertTrue("$type: " + legends(main, true), legends(main, true).contains(name))
            // The envelope's stored deviation 50 (tenths of a percent, as its setting shows it) draws ±5 %.
            if (type == IndicatorType.ENVELOPE) assertTrue(legends(main).toString(), legends(main).containsAll(listOf("Upper(+5.0%)", "Lower(-5.0%)")))
            main.find(DetailChartFragment::class.java)!!.chartView.let { it.draw(Canvas(Bitmap.createBitmap(maxOf(it.width, 1), maxOf(it.height, 1), Bitmap.Config.ARGB_8888))) }
        }
    }

    /**
     * `modal/chart_config/technical` opens `modal/chart_config_setting` for a tapped indicator at the
     * chart's interval with its stored periods; a period saved there is the one the chart's indicator uses.
     */
    @Test
    fun aPeriodSavedInTheSettingModalIsTheOneTheChartUses() {
        val main = AppUnderTest.start()
        AppUnderTest.call { ChartIndicatorSetting.addMainIndicator(ChartMode.DETAIL, 1, IndicatorType.MA) }
        val host = chartPage(main)
        val pager = openConfig(main, host)
        AppUnderTest.click(pager.requireView(), "Chart Config Technical")
        AppUnderTest.runLoop(3)
        AppUnderTest.click(main.find(ChartConfigTechnicalFragment::class.java)!!.requireView(), "MA")
        AppUnderTest.runLoop(3)
        val setting = main.find(ChartConfigSettingFragment::class.java)!!
        assertEquals(IntervalType.DAY, setting.vm.intervalSelector.selectedValue)
        val texts = setting.requireView().texts()
        assertEquals("5", texts[texts.indexOf("MA ma1") + 2])
        val ma1 = setting.vm.activeConfig.evaluateValue().value!!.parametersSubject.someValue.first()
        ma1.inputPickerViewModel.updateSelected(BigDecimal("10"))
        AppUnderTest.click(setting.requireView(), "Save")
        AppUnderTest.runLoop(2)
        assertEquals("10", ChartSetting.findOne(IntervalType.DAY, "MA1_LENGTH")!!.value)
        done(main)
        assertTrue(legends(main).toString(), legends(main).contains("MA1(10)"))
    }

    /**
     * The chart page's comparison host (as its host button selects it) configures its DIFF
     * indicator from the bundled chart resources on the first response.
     */
    @Test
    fun theComparisonChartConfiguresItsDiffIndicator() {
        val main = AppUnderTest.start()
        chartPage(main)
        main.find(StockDetailChartPageFragment::class.java)!!.selectChartHost(ChartHostType.COMPARISON)
        val diff = { runCatching { (main.find(ComparisonChartFragment::class.java)!!.chartView.getIndicator(jp.co.alravel.pharos.enums.IndicatorType.DIFF) as DiffIndicator).also { it.getParamName(2) } }.getOrNull() }
        AppUnderTest.runLoopUntil(10) { diff() != null }
        // The Nikkei and TOPIX lines keep their bundled names (the compared stock's line is renamed).
        try {
            assertEquals(listOf("DIFF2", "DIFF3"), diff()!!.let { listOf(it.getParamName(1), it.getParamName(2)) })
        } finally {
            // The page stores the chosen host; the other tests open the single chart.
            AppUnderTest.call { ApplicationProperty.selectedChartType = ChartHostType.SINGLE }
        }
    }
}

/** The stock detail's chart page for Toyota, pushed from the home tab as the app opens it. */
internal fun chartPage(main: MainActivity): SingleChartHostFragment {
    main.router.show("main/home/top")
    AppUnderTest.runLoop(2)
    val toyota = Stock.findByCode("7203").first { it.exchangeCode == "1" }
    main.router.navigate(main.find(HomeTopFragment::class.java)!!, "nav/stock_detail/chart", mapOf("stock" to toyota))
    AppUnderTest.runLoop(4)
    return main.find(SingleChartHostFragment::class.java)!!
}
