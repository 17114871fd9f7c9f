/*
 * Opens the stock detail for code 7203 on exchange 1 from the home top and keeps a handle on the
 * detail's polling subscriber. It then stops StandInGateway.server and runs the looper so the next
 * poll fails. The checks run in order: the M0901 alert is shown, the poller reports an error, and
 * lastStartTime still changes over the following run, meaning another poll started after the
 * failure.
 */
package jp.ne.alravel.varadero.view.mixin

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.models.StandInGateway
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.home.top.HomeTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.common.AlertDialogFragment

/**
 * A screen's polling reports its errors: when the gateway goes away while the stock detail polls,
 * the polling error mixin the screen binds shows the communication error alert, and the poller
 * keeps polling (at its error interval) instead of dying.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class PollingErrorTest {

    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aGatewayFailureWhilePollingShowsTheCommunicationAlert() {
        val main = AppUnderTest.start()
        main.router.show("main/home/top")
        runLoop(2)
        // findByCode can return the code on several exchanges. first picks the one with
        // exchangeCode "1" and throws when there is none.
        val toyota = Stock.findByCode("7203").first { it.exchangeCode == "1" }
        main.router.navigate(main.find(HomeTopFragment::class.java)!!, "nav/stock_detail/summary", mapOf("stock" to toyota))
        runLoop(4)
        // The subscriber is taken before the failure so the same object can be watched across it.
        val poller = main.find(StockDetailFragment::class.java)!!.sharedViewModel.pollingVm.pollingSubscriber
        // No alert is shown before the failure, so any alert found later comes from the failed
        // poll.
        assertNull(main.find(AlertDialogFragment::class.java))

        StandInGateway.server.stop()
        runLoop(4)
        val alert = main.find(AlertDialogFragment::class.java)
        assertEquals(ResourceMessages.formatMessage(R.string.M0901), alert?.arguments?.getString("message"))
        assertTrue(poller.hasError())
        // lastStartTime is captured after the error. A different value after four more seconds
        // shows that a poll was started again.
        val started = poller.lastStartTime
        runLoop(4)
        assertTrue("polling stopped after the error", poller.lastStartTime != started)
    }
}
