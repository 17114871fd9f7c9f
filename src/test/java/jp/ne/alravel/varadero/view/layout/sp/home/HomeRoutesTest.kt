package jp.ne.alravel.varadero.view.layout.sp.home

import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.dialogs.mypageconfig.MyPageConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home tab's top, opened through the app's router against the stand-in servers, and the
 * my-page config modal that picks the indices the top shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class HomeRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun myPageConfigPinsTheIndexTheTopShows() {
        val main = AppUnderTest.start()
        // Logged in, the top polls the market index area (logged out a mask covers it).
        AppUnderTest.logIn()
        main.router.show("main/home")
        AppUnderTest.runLoop(3)
        val top = main.find(HomeTopFragment::class.java)
        assertNotNull(top?.view)
        // Each index row's line chart is the library's 50 dp high, not as long as the scrolling page.
        val charts = AppUnderTest.viewsUnder(top!!.requireView()).filterIsInstance<LineChart>()
        assertTrue(charts.map { it.height }.toString(), charts.isNotEmpty() && charts.all { it.height == (50 * it.resources.displayMetrics.density).toInt() })
        // A fresh install pins its default indices: once their first poll is in, the market index
        // area's loading view is gone and the first index shows its name with its price.
        val first = top.vm.symbolPriceModels[0]
        val loading = { top.loadingObservable("pollingPrice").value!! || top.loadingObservable("pollingChart").value!! }
        AppUnderTest.runLoopUntil(15) { first.priceSubject.value?.value != null && !loading() }
        assertEquals(false, loading())
        val shown = top.requireView().texts()
        val at = shown.indexOf(first.getSymbol()?.name)
        assertTrue(shown.toString(), at >= 0 && shown[at + 1].matches(Regex("[0-9,]+\\.[0-9]+")))

        main.router.showModal("modal/my_page_config")
        AppUnderTest.runLoop(3)
        val config = main.find(MyPageConfigFragment::class.java)!!
        val slot = config.marketIndexSettings.indexOneModel
        val topix = slot.itemList.value!!.first { it.code == "151" }
        slot.updateSelected(topix)
        config.clearChanges()
        AppUnderTest.runLoop(3)

        top.vm.hasPinnedSymbols()
        assertEquals(topix, top.vm.symbolPriceModels[0].getSymbol())
        // Its cell is a row of the market index area's fixed height (88 dp), its chart inside it.
        AppUnderTest.runLoop(2)
        val name = AppUnderTest.viewsUnder(top.requireView()).first { it is TextView && it.text.toString() == topix.name }
        val cell = generateSequence<View>(name) { it.parent as? View }.first { it.isClickable }
        assertEquals(88 * cell.resources.displayMetrics.density, cell.height.toFloat(), 1f)
    }
}
