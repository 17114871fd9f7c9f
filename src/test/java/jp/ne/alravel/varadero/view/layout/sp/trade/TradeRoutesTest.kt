/*
 * Opens the trade tab through the router and finds the menu fragment. It checks the layout of the
 * equity buy and sell buttons, then clicks buy by its label and expects SimpleStockSearchFragment
 * to have a view.
 */
package jp.ne.alravel.varadero.view.layout.sp.trade

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.SimpleStockSearchFragment
import jp.ne.alravel.varadero.view.layout.sp.trade.menu.TradeMenuFragment
import org.junit.After
import android.view.View
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The trade tab's menu, opened through the app's router; its buy button starts the stock search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class TradeRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun buyButtonOpensTheStockSearch() {
        val main = AppUnderTest.start()
        main.router.show("main/trade")
        AppUnderTest.runLoop(3)
        val menu = main.find(TradeMenuFragment::class.java)!!
        // The buy/sell pair sits level, with the same inset from its row's edges.
        val (buy, sell) = listOf(R.string.trade_menu_button_equity_buy, R.string.trade_menu_button_equity_sell)
            .map { id -> AppUnderTest.viewsUnder(menu.requireView()).filterIsInstance<Button>().single { it.text == menu.getString(id) } }
        // Equal tops place the two buttons on one row.
        assertEquals(buy.top, sell.top)
        // Buy's left inset must equal sell's right inset, measured as the parent's width minus
        // sell.right. For example, a 1080 px row with buy.left 48 needs sell.right 1032.
        assertEquals(buy.left, (sell.parent as View).width - sell.right)
        AppUnderTest.click(menu.requireView(), menu.getString(R.string.trade_menu_button_equity_buy))
        AppUnderTest.runLoop(3)
        // A non-null view on the found search fragment shows the buy click opened the search.
        assertNotNull(main.find(SimpleStockSearchFragment::class.java)?.view)
    }
}
