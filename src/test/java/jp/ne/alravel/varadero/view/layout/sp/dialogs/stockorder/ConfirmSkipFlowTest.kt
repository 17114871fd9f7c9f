package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder

import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Confirmation skipping in the running app against the stand-in gateway: turning on the buy
 * confirm screen's skip switch (and agreeing to its alert) stores the setting once the order is
 * placed; the next buy then goes from its entry straight to the complete screen, and the order
 * inquiry lists both orders.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class ConfirmSkipFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun skippingTheConfirmStepOnceSkipsItForTheNextBuy() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        assertFalse(ApplicationProperty.confirmationOmitted)
        val confirm = next(main, buyEntry(main, "2700"), StockOrderBuyFragment::class.java)
        skipConfirmations(main, confirm)
        next(main, confirm, StockOrderCompleteFragment::class.java)
        assertTrue(ApplicationProperty.confirmationOmitted)

        main.router.clearModals()
        AppUnderTest.runLoop(2)
        next(main, buyEntry(main, "2690"), StockOrderCompleteFragment::class.java)
        assertNull(main.find(StockOrderBuyFragment::class.java))
        assertEquals(listOf("2690", "2700"), orders(stock, InquiryOrderOrderStatusType.VALID).map { it.orderPrice!!.toBigInteger().toString() }.sorted())
    }

    /** The buy entry for the stock with 100 shares at the limit [price] and the demo user's trade PIN. */
    private fun buyEntry(main: MainActivity, price: String): StockOrderBuyEntryFragment =
        open(main, "modal/stock_order_buy/entry", StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_BUY),
            StockOrderBuyEntryFragment::class.java).apply { vm.limitOrder("100", price) }
}
