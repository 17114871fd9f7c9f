package jp.ne.alravel.varadero.view.layout.sp.home

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginBalanceListFragment
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home tab's position pages (stock, margin) after login, opened through the app's router
 * against the stand-in servers (one login a class: the session model resolves its holder once per
 * process).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class HomePositionsTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun positionPagesOpenWithTheirListsAfterLogin() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        AppUnderTest.runLoop(3)
        main.router.show("main/home")
        AppUnderTest.runLoop(2)
        main.router.show("main/home/stock_balance")
        AppUnderTest.runLoop(3)
        assertNotNull(main.find(StockBalanceListFragment::class.java)?.view)
        main.router.show("main/home/margin_balance")
        AppUnderTest.runLoop(3)
        assertNotNull(main.find(MarginBalanceListFragment::class.java)?.view)
    }
}
