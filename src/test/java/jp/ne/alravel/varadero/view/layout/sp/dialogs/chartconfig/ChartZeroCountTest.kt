/*
 * Logged in, opens the stock chart page and waits for its first bars, then resets the page's
 * detail chart model and sets an empty day ChartData on it by hand, checking the model's loading
 * flag and the text shown in DetailChartFragment.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.widget.TextView
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.view.chart.detail.DetailChartFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The stock chart's zero-count message, logged in (a class of its own, as [ChartPollOrderTest]).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class ChartZeroCountTest {

    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * A response without bars ends the loading: the chart stays shown and the zero-count message
     * covers it.
     */
    @Test
    fun aResponseWithoutBarsShowsTheZeroCountMessage() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        val store = chartPage(main).vm.getDetailChartModel()
        // Waiting for the first bars lets the page's own initial load finish before the empty data
        // is set by hand.
        AppUnderTest.runLoopUntil(15) { store.chartData.value?.value?.bars.orEmpty().isNotEmpty() }
        val fragment = main.find(DetailChartFragment::class.java)!!
        store.reset()
        store.setChartData(ChartData(IntervalType.DAY).apply { bars = emptyList() })
        // No loop runs between setChartData and this check, so loading must end within that call.
        assertFalse(store.loadingSubject.value!!)
        // isShown is true only when the text view and all its ancestors are visible, so a message
        // that is present but hidden fails.
        assertTrue(AppUnderTest.viewsUnder(fragment.requireView()).any { it is TextView && it.text == "Message M0015." && it.isShown })
    }
}
