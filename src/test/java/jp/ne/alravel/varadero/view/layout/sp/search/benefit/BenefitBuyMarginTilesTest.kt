/*
 * Logs in, opens the search tab and taps the benefit entry by its label. It then waits for the
 * benefit condition screen and compares the buy margin type labels from the view model's select
 * with the TextViews actually laid out under the buyMarginTypes view.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.view.View
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.search.top.SearchTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.extensions.viewId

/** Logged in, the benefit search's "Buy margin types" row shows its tiles, laid out with a height. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class BenefitBuyMarginTilesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun loggedInTheBuyMarginTypeTilesAreLaidOut() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        AppUnderTest.runLoop(3)
        main.router.show("main/search")
        // runLoopUntil keeps running the looper, up to its limit, until the search top has a view,
        // so the click below has something to search.
        AppUnderTest.runLoopUntil(5) { main.find(SearchTopFragment::class.java)?.view != null }
        AppUnderTest.click(main.find(SearchTopFragment::class.java)!!.requireView(), main.getString(R.string.title_nav_stock_detail_benefit))
        AppUnderTest.runLoopUntil(10) { main.find(SearchBenefitConditionFragment::class.java)?.view != null }
        AppUnderTest.runLoop(3)
        val screen = main.find(SearchBenefitConditionFragment::class.java)!!
        val tiles = screen.requireView().findViewById<View>(screen.viewId("buyMarginTypes"))
        val select = screen.vm.buyMarginTypeSelect
        // The expected labels come from the select's own item list, rendered through itemToString,
        // so the test follows that list rather than fixed strings.
        val labels = select.itemList.value!!.map { select.itemToString(main, it) }
        // Only TextViews that carry one of those labels and have a nonzero height count as shown.
        // A tile collapsed to zero height is filtered out and fails the equality below.
        val shown = viewsUnder(tiles).filterIsInstance<TextView>().filter { it.text.toString() in labels && it.height > 0 }
        assertTrue("tiles ${tiles.height} px high", tiles.isShown && tiles.height > 0)
        // List equality checks both that every label has a laid-out tile and that the tiles appear
        // in the select's order.
        assertEquals(labels, shown.map { it.text.toString() })
    }
}
