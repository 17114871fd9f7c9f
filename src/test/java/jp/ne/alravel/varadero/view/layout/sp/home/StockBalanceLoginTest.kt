package jp.ne.alravel.varadero.view.layout.sp.home

import android.widget.TextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.AppUnderTest.viewsUnder
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.LoginFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.login.typeLogin
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.loggedInBoughtAtMarket
import jp.ne.alravel.varadero.view.layout.sp.home.stockbalance.HomeStockBalanceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.findToolbar

/**
 * The home stock positions page opened logged out lies under the login mask; logging in from its
 * toolbar's login button (the login modal, typed and tapped) takes the mask away and lists the
 * holdings the stand-in keeps for the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockBalanceLoginTest {

    @Test
    fun loggingInOnTheMaskedPageListsTheHoldings() {
        val (main, session) = openedLoggedOutHolding("main/home/stock_balance", OrderInputType.STOCK, TradeType.STOCK_BUY)
        val page = main.find(HomeStockBalanceFragment::class.java)!!
        val list = main.find(StockBalanceListFragment::class.java)!!
        val maskMessage = ResourceMessages.formatResource(R.string.M5007)
        val mask = viewsUnder(list.requireView()).filterIsInstance<TextView>().single { it.text.toString() == maskMessage }
        assertTrue(mask.isShown)
        assertTrue(list.vm.list.items.isEmpty())

        AppUnderTest.click(page.findToolbar()!!, main.getString(R.string.navigation_bar_button_title_login))
        AppUnderTest.runLoopUntil(5) { main.find(LoginFragment::class.java) != null }
        main.logInFromModal(session)
        AppUnderTest.runLoopUntil(5) { list.vm.list.items.isNotEmpty() }

        assertFalse(mask.isShown)
        val row = list.vm.list.items.single().balance
        assertEquals("7203", row.stock?.code)
        assertTrue(list.requireView().texts().contains("%,.0f".format(row.marketToVal)))
    }

    @After
    fun tearDown() = FreshProcess.reset()
}

/** Starts the app, has the stand-in keep 200 shares of 7203 ([type], [trade]) for demo, logs out and opens [route]. */
internal fun openedLoggedOutHolding(route: String, type: OrderInputType, trade: TradeType): Pair<MainActivity, LoginSessionHolder> {
    val main = AppUnderTest.start()
    loggedInBoughtAtMarket(Stock("7203", "1"), type, trade)
    val session = main.kodein.direct.instance<LoginSessionHolder>()
    session.session!!.logout(ScreenId.P010)
    AppUnderTest.runLoop(1)
    main.router.show(route)
    AppUnderTest.runLoop(3)
    return main to session
}

/** Types demo's id and password into the open login modal, taps its login button and waits until it has closed logged in. */
internal fun MainActivity.logInFromModal(session: LoginSessionHolder) {
    typeLogin("demo", "demo1234")
    AppUnderTest.runLoopUntil(15) { session.isLoggedIn && find(LoginFragment::class.java) == null }
}
