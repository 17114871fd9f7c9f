package jp.ne.alravel.varadero.view.layout.sp.market

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.view.components.market.DelayType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.market.MarketIndexConfigViewModel
import jp.ne.alravel.varadero.view.layout.sp.market.index.MarketIndexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The indices page and its config: which indices show, how delayed, and which may be switched, before and after login.
 * Logs in once (the session model resolves its holder once per process, so one login a class).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarketIndexRulesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun indexListAndConfigFollowTheLogin() {
        val main = open("main/market")
        val page = main.find(MarketIndexFragment::class.java)!!
        val config = MarketIndexConfigViewModel(page.kodein).apply { reloadList() }
        fun delayOf(code: String) = page.vm.cells.items.firstOrNull { it.symbol?.code == code }?.delayType
        fun cellOf(code: String) = config.list.items.first { (it.model.symbol as? MarketIndex)?.code == code }

        // Logged out: domestic indices are delayed, the overseas one is listed in the config but
        // cannot be switched on or off there.
        assertEquals(DelayType.DELAYED, delayOf("101"))
        assertFalse(cellOf("DJI").isEditable)
        config.toggleVisibility(cellOf("DJI"))
        assertFalse(config.hasChanges())
        // Moving a row alone is a change.
        config.list.items = config.list.items.reversed()
        assertTrue(config.hasChanges())

        AppUnderTest.logIn()
        AppUnderTest.runLoop(3)
        page.vm.refresh()
        config.reloadList()
        assertEquals(DelayType.REAL_TIME, delayOf("101"))
        assertEquals(DelayType.LAST_CLOSE, delayOf("DJI"))
        assertTrue(cellOf("DJI").isEditable)
        assertFalse(config.hasChanges())
    }


    private fun open(route: String): MainActivity {
        val main = AppUnderTest.start()
        main.router.show(route)
        AppUnderTest.runLoop(3)
        return main
    }
}
