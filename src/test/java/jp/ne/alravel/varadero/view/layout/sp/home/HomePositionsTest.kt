package jp.ne.alravel.varadero.view.layout.sp.home

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.loggedInBoughtAtMarket
import org.junit.Assert.assertEquals
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import android.graphics.Rect
import android.view.View
import simplex.laguna.ui.views.NumberUnitLabelView
import android.widget.Button
import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginBalanceListFragment
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListFragment
import jp.ne.alravel.varadero.view.layout.sp.home.marginbalance.HomeMarginBalanceFragment
import org.junit.After
import simplex.laguna.ui.common.findToolbar
import simplex.laguna.ui.views.tablayout.TabPagerFragment2
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home tab's top before and after login, and its position pages (stock, margin) after login,
 * opened through the app's router against the stand-in servers (one login a class: the session
 * model resolves its holder once per process). Logged out, the top lies under the login mask with
 * the ads banner and its link button; logging in takes the mask away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class HomePositionsTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun theTopIsMaskedUntilLoginAndThePositionPagesOpenAfterIt() {
        val main = AppUnderTest.start()
        // Opened before the top was ever shown, the margin page lifts the toolbar out of the flow:
        // the tab bar sits right under it, not a toolbar's height lower.
        main.router.show("main/home/margin_balance")
        AppUnderTest.runLoop(3)
        val page = main.find(HomeMarginBalanceFragment::class.java)!!
        val tabBar = generateSequence(page.parentFragment) { it.parentFragment }.filterIsInstance<TabPagerFragment2>().first().tabContainer!!
        val toolbar = page.findToolbar()!!
        fun windowY(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        assertEquals(windowY(toolbar) + toolbar.height, windowY(tabBar))
        // Logged out, the stock page's mask message lies below the tab bar, not under the header.
        main.router.show("main/home/stock_balance")
        AppUnderTest.runLoop(3)
        val stockMask = viewsUnder(main.find(StockBalanceListFragment::class.java)!!.requireView()).filterIsInstance<TextView>()
            .single { it.text.toString() == ResourceMessages.formatResource(R.string.M5007) }
        assertTrue(windowY(stockMask) >= windowY(tabBar) + tabBar.height)
        main.router.show("main/home/top")
        AppUnderTest.runLoop(3)
        val top = main.find(HomeTopFragment::class.java)!!.requireView()
        val maskMessage = ResourceMessages.formatMessage(R.string.M5007)
        val mask = viewsUnder(top).filterIsInstance<TextView>().single { it.text.toString() == maskMessage }
        val link = viewsUnder(top).filterIsInstance<Button>()
            .single { it.text.toString() == main.getString(R.string.home_top_label_banner_link_button) }
        assertTrue(mask.isShown)
        assertTrue("the banner's link button is laid out on screen", link.height > 0 && link.getGlobalVisibleRect(Rect()))

        loggedInBoughtAtMarket(Stock("7203", "1"), OrderInputType.STOCK, TradeType.STOCK_BUY)
        AppUnderTest.runLoop(3)
        assertFalse(mask.isShown)
        // The asset rows' amounts keep one line beside their titles (the cash row's wrapped); the day
        // trade row is the screen's 48 dp row, its first count off the screen's left edge.
        assertTrue(viewsUnder(top).filterIsInstance<NumberUnitLabelView>().all { it.numberLabel.lineCount == 1 })
        val orderCount = viewsUnder(top).filterIsInstance<TextView>().single { it.text.toString() == main.getString(R.string.home_top_label_order_count) }
        assertEquals(48 * top.resources.displayMetrics.density, generateSequence<View>(orderCount) { it.parent as? View }.first { it.isClickable }.height.toFloat(), 1f)
        assertTrue(IntArray(2).also { orderCount.getLocationInWindow(it) }[0] > 0)
        main.router.show("main/home")
        AppUnderTest.runLoop(2)
        main.router.show("main/home/stock_balance")
        AppUnderTest.runLoop(3)
        // The bought stock's row: its value is its quantity at the price it shows.
        val stocks = main.find(StockBalanceListFragment::class.java)!!
        val row = stocks.vm.list.items.single().balance
        assertEquals(0, row.marketToVal!!.compareTo(row.nominal!! * row.prevdMarketPrice!!))
        assertTrue(stocks.requireView().texts().containsAll(listOf("%,.0f".format(row.marketToVal), "%,.0f".format(row.prevdMarketPrice))))
        main.router.show("main/home/margin_balance")
        AppUnderTest.runLoop(3)
        assertNotNull(main.find(MarginBalanceListFragment::class.java)?.view)
    }
}
