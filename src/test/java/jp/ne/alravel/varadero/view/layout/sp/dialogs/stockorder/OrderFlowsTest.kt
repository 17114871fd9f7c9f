package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder

import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.positions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.marketOrder
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.view.components.order.TradePinInputViewModel
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.MarginOrderCloseConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.MarginOrderCloseEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderDetail
import java.math.BigDecimal
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.stockorder.correct.StockOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common.OrderCancelCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common.OrderCancelConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell.StockOrderSellConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.CorrectOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.OrderCorrectConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.correct.MarginOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderCell
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.OrderActionSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import simplex.laguna.core.rx.optionalValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.views.select.selectedValue

/**
 * Order flows in the running app against the stand-in gateway, logged in as its demo user: a buy
 * goes entry -> confirm (trade PIN) -> complete and is listed in the order inquiry; a correction of
 * it, chosen on the inquiry's action select (order_action_select), changes its price; a cancel,
 * chosen there too, leaves it cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class OrderFlowsTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aBuyIsPlacedCorrectedAndCancelled() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        // Buy 100 shares at a 2,700 yen limit, under the stand-in's price, so the order stays open.
        val entry = loggedInBuyEntry(main)
        entry.vm.limitOrder("100", "2700")
        val confirm = next(main, entry, StockOrderBuyFragment::class.java)
        // The disclaimer under the rows keeps the screen's side margin (DisclaimerStyle), not the screen's edge.
        assertTrue(AppUnderTest.viewsUnder(confirm.requireView()).single { (it as? android.widget.TextView)?.text?.toString() == main.getString(R.string.M6005) }.left > 0)
        val complete = next(main, confirm, StockOrderCompleteFragment::class.java)
        val placed = openOrder(stock)
        assertEquals(0, BigDecimal("2700").compareTo(placed.orderPrice))
        assertEquals(0, BigDecimal("100").compareTo(placed.orderNominal))
        // The entry's defaults: the stock's own market, and the saved (first: SOR, day) conditions.
        assertEquals(TradeMarketType.TSE, placed.marketCD)
        assertEquals(OrderExecCondType.SOR, placed.execcond)

        // Correct its price to 2,650 yen, from the inquiry the complete screen leads to.
        AppUnderTest.click(complete.requireView(), main.getString(R.string.stock_order_complete_to_inquiry))
        AppUnderTest.runLoop(3)
        shown(main, InquiryOrderFragment::class.java)
        val correct = chooseAction(main, R.string.order_select_dialog_button_correct_order, StockOrderCorrectEntryFragment::class.java)
        correct.vm.priceInput.decimalValue.onNextOptional(BigDecimal("2650"))
        correct.vm.tradePinInput.tradePinSubject.onNext("1234")
        val correctConfirm = next(main, correct, OrderCorrectConfirmFragment::class.java)
        val correctComplete = next(main, correctConfirm, CorrectOrderCompleteFragment::class.java)
        assertEquals(0, BigDecimal("2650").compareTo(openOrder(stock).orderPrice))

        // Cancel it: the inquiry lists no open order any more.
        pressFooter(correctComplete)
        AppUnderTest.runLoop(3)
        val cancel = chooseAction(main, R.string.order_select_dialog_button_cancel_order, OrderCancelConfirmFragment::class.java)
        cancel.vm.tradePinInput.tradePinSubject.onNext("1234")
        next(main, cancel, OrderCancelCompleteFragment::class.java)
        assertEquals(emptyList<IQH62Element>(), orders(stock, InquiryOrderOrderStatusType.VALID))
    }

    @Test
    fun anEmptyFieldIsRefusedWithTheEntrysOwnMessage() {
        val main = AppUnderTest.start()
        val entry = loggedInBuyEntry(main)

        // No quantity, price or trade PIN: each required rule answers with its message, nothing is sent.
        assertEquals(listOf(R.string.M6008, R.string.M6009, R.string.M6018).map { ResourceMessages.formatMessage(it) },
            refusal(main, entry).split("\n"))
        assertEquals(emptyList<IQH62Element>(), orders(stock, InquiryOrderOrderStatusType.VALID))
    }


    /** Presses the entry's footer button and returns the alert's message; the entry stays. */
    private fun refusal(main: MainActivity, entry: Fragment): String {
        pressFooter(entry)
        AppUnderTest.runLoop(2)
        assertNotNull(main.find(StockOrderBuyEntryFragment::class.java))
        return main.find(AlertDialogFragment::class.java)!!.arguments!!.getString("message")!!
    }

    /** The buy entry for the stock, logged in as the demo user, with the conditions it opens with. */
    private fun loggedInBuyEntry(main: MainActivity): StockOrderBuyEntryFragment {
        AppUnderTest.logIn()
        return open(main, "modal/stock_order_buy/entry",
            StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_BUY), StockOrderBuyEntryFragment::class.java)
    }
}

/** Its own class (a process of its own): an order placed after it in the same process is not completed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class TradePinSwitchOffTest {
    @After
    fun tearDown() = FreshProcess.reset()

    @Test
    fun aPinSwitchedToSaveAndBackOffIsNotKept() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        val entry = open(main, "modal/stock_order_buy/entry",
            StockOrderViewParam(stock = Stock("7203", "1"), orderViewType = OrderViewType.STOCK_BUY), StockOrderBuyEntryFragment::class.java)
        entry.vm.limitOrder("100", "2700")
        // Saving on (the PIN is checked with the gateway), then off again before any order.
        val save = AppUnderTest.viewsUnder(entry.requireView()).filterIsInstance<SwitchCompat>().single { it.isShown }
        save.performClick()
        AppUnderTest.runLoop(2)
        save.performClick()
        AppUnderTest.runLoop(1)
        assertNull(ApplicationProperty.tradePin)
    }
}

internal fun <T : Fragment> open(main: MainActivity, route: String, param: Any, type: Class<T>): T {
    main.router.showModal(route, param)
    AppUnderTest.runLoop(3)
    return shown(main, type)
}

/** Presses the screen's footer button and returns the screen it leads to. */
internal fun <T : Fragment> next(main: MainActivity, from: Fragment, type: Class<T>): T {
    pressFooter(from)
    AppUnderTest.runLoop(3)
    return shown(main, type)
}

/** Types a wrong trade PIN into [pin] on [screen], turns its save switch on and returns the alert's message. */
internal fun pinRefusal(main: MainActivity, screen: Fragment, pin: TradePinInputViewModel): String? {
    pin.tradePinSubject.onNext("9999")
    AppUnderTest.viewsUnder(screen.requireView()).filterIsInstance<SwitchCompat>().single { it.isShown }.performClick()
    AppUnderTest.runLoop(2)
    val alert = main.find(AlertDialogFragment::class.java)!!
    alert.dismiss()
    return alert.arguments?.getString("message")
}

/** A limit order of [amount] shares at [price], with the demo user's trade PIN. */
internal fun StockOrderEntryViewModel.limitOrder(amount: String, price: String) {
    orderAmountPicker.decimalValue.onNextOptional(BigDecimal(amount))
    orderPricePicker.decimalValue.onNextOptional(BigDecimal(price))
    tradePinInput.tradePinSubject.onNext("1234")
}

/** Turns on the confirm [screen]'s skip switch and agrees to the alert it raises. */
internal fun skipConfirmations(main: MainActivity, screen: Fragment) {
    AppUnderTest.viewsUnder(screen.requireView()).filterIsInstance<SwitchCompat>().single { it.isShown }.performClick()
    AppUnderTest.runLoop(1)
    main.find(AlertDialogFragment::class.java)!!.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
    AppUnderTest.runLoop(1)
}

/** Presses the last button [screen] shows: its footer's. */
private fun pressFooter(screen: Fragment) =
    AppUnderTest.viewsUnder(screen.requireView()).filterIsInstance<Button>().last { it.isShown }.performClick()

internal fun <T : Fragment> shown(main: MainActivity, type: Class<T>): T {
    val alert = main.find(AlertDialogFragment::class.java)?.arguments?.getString("message")
    val shown = main.find(type)
    assertNotNull("${type.simpleName} shown (alert: $alert)", shown)
    return shown!!
}

/**
 * Logs in as the demo user and orders 200 shares of [stock] in the specific account through the
 * order model: at market (filled at once), or at the limit [price].
 */
internal fun loggedInBoughtAtMarket(stock: Stock, type: OrderInputType, trade: TradeType, price: BigDecimal = BigDecimal.ZERO) {
    AppUnderTest.logIn()
    AppUnderTest.call {
        OrderInput().apply {
            orderInputType = type; dscrCD = stock.code; marketCD = "1"
            spAccKbn = DepositAccType.SPECIFIC_ACCOUNT; tradeKbn = trade
            orderNominal = BigDecimal("200"); orderPrice = price; pinNo = "1234"
            execcond = OrderExecCondType.NONE_VALUE; validKigen = OrderExpDateType.DAY; conditionKbn = OrderConditionType.NORMAL
        }.fetchOrderResult(ScreenId.T110)
    }
}

/**
 * Opens the order inquiry from the menu, taps its newest order (listed first) and, on the action select that opens,
 * the button [label]; returns the screen that leads to.
 */
internal fun <T : Fragment> chooseAction(main: MainActivity, label: Int, type: Class<T>): T {
    if (main.find(InquiryOrderFragment::class.java) == null) {
        main.router.show("main/menu")
        AppUnderTest.runLoop(2)
        main.router.navigate(main.find(MenuTopFragment::class.java)!!, "nav/orderExecution/inquiryOrder", null)
        AppUnderTest.runLoop(4)
    }
    val cell = AppUnderTest.viewsUnder(shown(main, InquiryOrderFragment::class.java).requireView())
        .filterIsInstance<InquiryOrderCell>().first()
    AppUnderTest.viewsUnder(cell).first { it.isClickable }.performClick()
    AppUnderTest.runLoop(2)
    AppUnderTest.click(shown(main, OrderActionSelectFragment::class.java).requireView(), main.getString(label))
    AppUnderTest.runLoop(4)
    return shown(main, type)
}

/** The inquiry's one open order for [stock]. */
private fun openOrder(stock: Stock): IQH62Element = orders(stock, InquiryOrderOrderStatusType.VALID).single()

internal fun orders(stock: Stock, status: InquiryOrderOrderStatusType): List<IQH62Element> = AppUnderTest.call {
    OrderExecution.findOrder(ScreenId.T133, OrderSearchCondition().apply {
        this.stock = stock
        searchOrderSts = status
        pagingFrom = 0
        pagingTo = 0
    }).list.orEmpty()
}

/**
 * A margin close in the running app against the stand-in gateway: a bought position of 200 shares
 * is closed by 100 through entry -> confirm -> complete, and the position holds 100 afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarginCloseFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aMarginCloseReducesThePosition() {
        val main = AppUnderTest.start()
        // A bought margin position of 200 shares.
        loggedInBoughtAtMarket(stock, OrderInputType.MARGIN, TradeType.MARGIN_NEW_BUY_DEFINITE)
        val position = positions(stock).single()
        assertEquals(0, BigDecimal("200").compareTo(position.nominal))

        val param = AppUnderTest.call {
            StockOrderViewParam(stock = stock, orderViewType = OrderViewType.MARGIN_CLOSE_SELL,
                tradeStock = TradeStock.findForMarginOrder(ScreenId.T110, stock, OrderViewType.MARGIN_CLOSE_SELL),
                marginBalanceDetail = StockOrderViewParamForMarginOrderDetail(position),
                depositAccType = DepositAccType.SPECIFIC_ACCOUNT, refundDisplayType = RefundDisplayType.BUY_DEFINATE)
        }
        val entry = open(main, "modal/margin_order_close_sell/entry", param, MarginOrderCloseEntryFragment::class.java)
        entry.vm.marketOrder("100")
        val confirm = next(main, entry, MarginOrderCloseConfirmFragment::class.java)
        next(main, confirm, StockOrderCompleteFragment::class.java)
        assertEquals(0, BigDecimal("100").compareTo(positions(stock).single().nominal))
    }
}

/**
 * A sell in the running app against the stand-in gateway, for a holding of 200 shares bought at
 * market: the entry opens on the holding's account with its defaults; turning the PIN's save switch
 * on checks the PIN (a wrong one is refused with the gateway's message and cleared); the sell goes
 * entry -> confirm -> complete and the order inquiry lists it; its correction, chosen in the
 * inquiry, goes through the sell's correction route and changes its price, and its confirm's skip
 * switch turns confirmation skipping on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockSellFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aHoldingIsSoldThroughEntryConfirmAndComplete() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        loggedInBoughtAtMarket(stock, OrderInputType.STOCK, TradeType.STOCK_BUY)
        val entry = open(main, "modal/stock_order_sell/entry", StockOrderViewParam(stock = stock,
            orderViewType = OrderViewType.STOCK_SELL, depositAccType = DepositAccType.SPECIFIC_ACCOUNT),
            StockOrderSellEntryFragment::class.java)
        assertEquals(TradeMarketType.TSE, entry.vm.marketTypeSelect.selectedValue)
        // Its quantity rows, the simple form's too, ask for the quantity to sell.
        assertFalse(main.getString(R.string.stock_order_buy_quantity) in entry.requireView().texts())
        // The holding's normal (cash) row gives the sellable quantity its header shows (once its balance is in).
        AppUnderTest.runLoopUntil(15) { entry.vm.stockBalanceSubject.optionalValue?.findDetail(DepositAccType.SPECIFIC_ACCOUNT) != null }
        assertEquals(0, BigDecimal("200").compareTo(entry.vm.stockBalanceSubject.optionalValue!!.findDetail(DepositAccType.SPECIFIC_ACCOUNT)!!.sellableQuantity))

        // A wrong PIN is refused as soon as its save switch is turned on, and cleared.
        assertEquals("取引暗証番号が違います。", pinRefusal(main, entry, entry.vm.tradePinInput))
        assertEquals("", entry.vm.tradePinInput.tradePinSubject.value)

        // Sell 100 at a 3,500 yen limit, over the stand-in's price, so the order stays open.
        entry.vm.limitOrder("100", "3500")
        val confirm = next(main, entry, StockOrderSellConfirmFragment::class.java)
        // Its order date row shows the date and time.
        assertTrue(confirm.requireView().texts().any { Regex("""\d{4}/\d{2}/\d{2}\(.+\) \d{2}:\d{2}""").matches(it) })
        val complete = next(main, confirm, StockOrderCompleteFragment::class.java)
        val placed = openOrder(stock)
        assertEquals(TradeType.STOCK_SELL, placed.tradeKbn)
        assertEquals(0, BigDecimal("100").compareTo(placed.orderNominal))
        assertEquals(0, BigDecimal("3500").compareTo(placed.orderPrice))

        // Correct it to 3,450 yen from the order inquiry: a sell opens the sell's correction route.
        AppUnderTest.click(complete.requireView(), main.getString(R.string.stock_order_complete_to_inquiry))
        AppUnderTest.runLoop(3)
        val correct = chooseAction(main, R.string.order_select_dialog_button_correct_order, StockOrderCorrectEntryFragment::class.java)
        assertEquals(OrderViewType.STOCK_SELL, correct.vm.orderViewType)
        correct.vm.priceInput.decimalValue.onNextOptional(BigDecimal("3450"))
        correct.vm.tradePinInput.tradePinSubject.onNext("1234")
        val correctConfirm = next(main, correct, OrderCorrectConfirmFragment::class.java)
        // Its skip switch, agreed in the alert it raises, turns confirmation skipping on once the correction is made.
        skipConfirmations(main, correctConfirm)
        val correctComplete = next(main, correctConfirm, CorrectOrderCompleteFragment::class.java)
        assertEquals(0, BigDecimal("3450").compareTo(openOrder(stock).orderPrice))
        // The complete screen stores the setting as it closes.
        pressFooter(correctComplete)
        AppUnderTest.runLoop(2)
        assertTrue(ApplicationProperty.confirmationOmitted)
    }
}

/**
 * A margin order corrected and cancelled from the order inquiry, as a user does: a margin buy at a
 * 2,700 yen limit stays open; tapping it in the inquiry opens the action select, whose correct
 * button opens the margin correction entry on the order; entry -> confirm (PIN) -> complete
 * changes its price; the select's cancel button leads to the cancel, and the order is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarginCorrectFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aMarginOrderIsCorrectedAndCancelledFromTheOrderInquiry() {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        loggedInBoughtAtMarket(stock, OrderInputType.MARGIN, TradeType.MARGIN_NEW_BUY_DEFINITE, BigDecimal("2700"))

        val correct = chooseAction(main, R.string.order_select_dialog_button_correct_order, MarginOrderCorrectEntryFragment::class.java)
        assertEquals(0, BigDecimal("2700").compareTo(correct.vm.priceInput.decimalValue.optionalValue))
        correct.vm.priceInput.decimalValue.onNextOptional(BigDecimal("2650"))
        correct.vm.tradePinInput.tradePinSubject.onNext("1234")
        val confirm = next(main, correct, OrderCorrectConfirmFragment::class.java)
        val complete = next(main, confirm, CorrectOrderCompleteFragment::class.java)
        // The complete screen's button closes the order screens; the order has the new price.
        pressFooter(complete)
        AppUnderTest.runLoop(3)
        assertEquals(0, BigDecimal("2650").compareTo(openOrder(stock).orderPrice))

        val cancel = chooseAction(main, R.string.order_select_dialog_button_cancel_order, OrderCancelConfirmFragment::class.java)
        cancel.vm.tradePinInput.tradePinSubject.onNext("1234")
        next(main, cancel, OrderCancelCompleteFragment::class.java)
        assertEquals(emptyList<IQH62Element>(), orders(stock, InquiryOrderOrderStatusType.VALID))
    }
}
