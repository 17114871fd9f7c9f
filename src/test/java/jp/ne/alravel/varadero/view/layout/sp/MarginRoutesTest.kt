/*
 * Opens four margin-area modal routes one after another on a single running MainActivity. For
 * each, it checks that a fragment of the expected class is present with a built view. The routes
 * are opened without closing the previous one.
 */
package jp.ne.alravel.varadero.view.layout.sp

import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.robolectric.annotation.Config
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListSearchConfigFragment
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummarySearchConfigFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall.MarginOrderCloseAllFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorderconfig.MarginOrderConfigFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The margin part's modal routes open their screens in the app's own activity, started from the
 * launcher against the stand-in servers, and each screen builds its view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarginRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun marginModalsOpen() {
        val main = AppUnderTest.start()
        assertShows(main, "modal/margin_balance_list_config", MarginBalanceListSearchConfigFragment::class.java)
        assertShows(main, "modal/margin_balance_summary_config", MarginBalanceSummarySearchConfigFragment::class.java)
        assertShows(main, "modal/margin_order_setting", MarginOrderConfigFragment::class.java)
        assertShows(main, "modal/margin_order_close_all/confirm", MarginOrderCloseAllFragment::class.java)
    }

    /**
     * Shows the route, runs three loop passes, then finds the fragment by class.
     */
    private fun assertShows(main: MainActivity, route: String, type: Class<out Fragment>) {
        main.router.showModal(route)
        AppUnderTest.runLoop(3)
        // ?.view gives null both when no fragment is found and when its view was never created;
        // either way the message names the route and class.
        assertNotNull("$route built ${type.simpleName}", main.find(type)?.view)
    }
}
