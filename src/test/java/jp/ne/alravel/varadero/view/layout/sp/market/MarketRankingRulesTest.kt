package jp.ne.alravel.varadero.view.layout.sp.market

import android.view.View
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.RankingExchangeType
import jp.ne.alravel.varadero.enums.RankingType
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.ptsRankingTypes
import jp.ne.alravel.varadero.view.layout.sp.market.ranking.MarketRankingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.ui.views.select.PickerButtonPresenter

/**
 * The rankings page: what it searches for, when it refuses a search, and that it lists only after login.
 * Logs in once (the session model resolves its holder once per process, so one login a class).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarketRankingRulesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    // Native graphics measure the tags' text as drawn (the legacy mode counts a pixel a character).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rankingSearchesAllMarketsAsTheFourAndRefusesMarginRankingsThereAfterLogin() {
        val main = open("main/market")
        main.router.show("main/market/ranking")
        AppUnderTest.runLoop(3)
        val page = main.find(MarketRankingFragment::class.java)!!
        val vm = page.vm
        vm.getMarketTypeSelect().updateSelected(MarketType.ALL)
        vm.getRankingTypeSelect().updateSelected(RankingType.MARGIN_BUY_UP)
        assertEquals(MarketType.T_N_F_S, vm.searchConditions.blockingFirst().marketType)
        // Logged out nothing is checked and nothing is fetched.
        assertTrue(vm.validate())
        assertTrue(vm.getCellModels().items.isEmpty())

        AppUnderTest.logIn()
        AppUnderTest.runLoop(3)
        assertFalse(vm.validate())
        vm.getRankingTypeSelect().updateSelected(RankingType.VOLUME_UP)
        assertTrue(vm.validate())
        // After login the page lists the stand-in's ranking (polled every 10 s).
        AppUnderTest.runLoop(12)
        assertTrue(vm.getCellModels().items.isNotEmpty())
        // A row's margin-type tags (system to premium) fit in its fixed 148 dp symbol column.
        val premium = AppUnderTest.viewsUnder(page.requireView()).filterIsInstance<TextView>()
            .first { it.isShown && it.text.toString() == page.getString(R.string.label_margin_stock_premium) }
        val column = generateSequence<View>(premium) { it.parent as? View }.first { it.width == (148 * it.resources.displayMetrics.density).toInt() }
        val x = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[0] }
        assertTrue("premium tag ${x(premium)}+${premium.width}, its column ends at ${x(column) + column.width}",
            premium.paint.measureText(premium.text.toString()) <= premium.width && x(premium) + premium.width <= x(column) + column.width)

        // The ranking-type picker shows its widest type at the exchange picker's text size, on JPX and on PTS.
        val textSize = { text: String -> AppUnderTest.viewsUnder(page.requireView()).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }.textSize }
        vm.getRankingTypeSelect().updateSelected(RankingType.TRADING_AMOUNT_UP)
        AppUnderTest.runLoop(1)
        assertEquals(textSize("JPX"), textSize("Turnover"))
        val pickersEnd = { AppUnderTest.viewsUnder(page.requireView()).filterIsInstance<PickerButtonPresenter<*>>().filter { it.isShown }.map { it.right } }
        val rowEnd = pickersEnd().max()

        // The PTS exchange offers its own ranking types.
        vm.getExchangeTypeSelect().updateSelected(RankingExchangeType.PTS)
        assertEquals(RankingType.ptsRankingTypes, vm.getRankingTypeSelect().itemList.value)
        vm.getRankingTypeSelect().updateSelected(RankingType.PTS_TRADING_AMOUNT_UP_NIGHTTIME)
        AppUnderTest.runLoop(1)
        assertEquals(textSize("PTS"), textSize("Night t/o"))
        // PTS hides the market picker: the two others share the whole row.
        assertEquals(listOf(rowEnd), pickersEnd().drop(1))
        // The PTS rankings ask for JNX; the next poll lists the stand-in's JNX rows.
        val market = { vm.getCellModels().items.firstOrNull()?.data?.searchMarketType }
        AppUnderTest.runLoopUntil(25) { market() == SearchMarketType.JNX }
        assertEquals(SearchMarketType.JNX, market())
    }


    private fun open(route: String): MainActivity {
        val main = AppUnderTest.start()
        main.router.show(route)
        AppUnderTest.runLoop(3)
        return main
    }
}
