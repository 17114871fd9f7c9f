package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder

import android.app.DatePickerDialog
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.call
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dto.IQF38Response
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.extensions.toCloseOrderBuySellType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall.MarginOrderCloseAllFragment
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.ClearCrossOrderAvailableDate
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.DayMarginOrderCloseConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.DayMarginOrderCloseEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.DayMarginOrderNewConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.DayMarginOrderNewEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.MarginOrderNewConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.MarginOrderNewEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.next
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.open
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.orders
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.pinRefusal
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.shown
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderDetail
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderSummary
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross.StockOrderBenefitCrossConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross.StockOrderBenefitCrossEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.select.DatePickerFragment
import simplex.laguna.ui.views.select.DefaultDatePickerButton
import java.math.BigDecimal
import java.util.Date

/**
 * Day-trade margin in the running app against the stand-in gateway, logged in as its demo user: a
 * new day-margin buy of 200 shares at market goes entry -> confirm -> complete, is listed in the
 * order inquiry and opens a day position; a day-margin close of 100 goes the same three steps and
 * leaves 100 in the position; a day-margin buy started on a market neither primary nor JNX opens on
 * the primary one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class DayMarginFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aDayMarginBuyOpensAPositionThatACloseReduces() {
        val main = marginBuyAtMarket(stock, OrderViewType.DAY_MARGIN_NEW_BUY, "modal/day_margin_order_new_buy", "200",
            DayMarginOrderNewEntryFragment::class.java, DayMarginOrderNewConfirmFragment::class.java)
        val placed = orders(stock, InquiryOrderOrderStatusType.ALL).single()
        assertEquals(0, BigDecimal("200").compareTo(placed.orderNominal))
        val position = positions(stock).single()
        assertEquals(0, BigDecimal("200").compareTo(position.nominal))

        // Close 100 of it, with the param the interception builds from the position (marginOrderCloseParam).
        val closeParam = call {
            StockOrderViewParam(stock = stock, buySellType = position.refundKbnDisp?.toCloseOrderBuySellType,
                tradeStock = TradeStock.findForMarginOrder(ScreenId.T110, stock, OrderViewType.DAY_MARGIN_CLOSE_SELL),
                marginBalanceDetail = StockOrderViewParamForMarginOrderDetail(position),
                depositAccType = position.spAccKbn, refundDisplayType = position.refundKbnDisp)
        }
        val close = open(main, "modal/day_margin_order_close_sell/entry", closeParam, DayMarginOrderCloseEntryFragment::class.java)
        // Its quantity title stands at the form's title column, as the price title does.
        val titleX = { res: Int -> AppUnderTest.viewsUnder(close.requireView()).filter { it.isShown && (it as? android.widget.TextView)?.text == main.getString(res) }.map { IntArray(2).also(it::getLocationInWindow)[0] }.distinct() }
        assertEquals(titleX(jp.co.matsui.stockapp.R.string.order_price), titleX(jp.co.matsui.stockapp.R.string.order_quantity))
        close.vm.marketOrder("100")
        val closeConfirm = next(main, close, DayMarginOrderCloseConfirmFragment::class.java)
        val complete = next(main, closeConfirm, StockOrderCompleteFragment::class.java)
        assertEquals(0, BigDecimal("100").compareTo(positions(stock).single().nominal))

        // A day-margin buy started for 7203 on Fukuoka, neither its primary market nor JNX (the stand-in answers
        // its terms from the Tokyo listing): the order interception moves it to TSE before the entry opens.
        AppUnderTest.click(complete.requireView(), main.getString(jp.co.matsui.stockapp.R.string.stock_order_complete_to_inquiry))
        AppUnderTest.runLoop(3)
        shown(main, InquiryOrderFragment::class.java).orderInterceptionMixin.startDayMarginOrder(Stock("7203", "6"), BuySellType.BUY, false)
        AppUnderTest.runLoop(5)
        assertEquals(TradeMarketType.TSE, shown(main, DayMarginOrderNewEntryFragment::class.java).vm.stockSubject.optionalValue!!.tradeMarketType)
    }
}

/** Its own class (a process of its own): an order placed after it in the same process is not completed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarginCloseRuleTest {
    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun theSimpleCloseShowsThePositionsRepaymentRule() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        // Opened from the position summary with its repayment rules (IQF38): sort rule 1.
        val param = call {
            StockOrderViewParam(stock = stock, buySellType = BuySellType.SELL,
                tradeStock = TradeStock.findForMarginOrder(ScreenId.T110, stock, OrderViewType.DAY_MARGIN_CLOSE_SELL),
                marginBalanceSummary = StockOrderViewParamForMarginOrderSummary(),
                marginBalanceRules = IQF38Response().apply { marginSortRuleKbn = "1" },
                refundDisplayType = RefundDisplayType.BUY_DEFINATE)
        }
        val close = open(main, "modal/day_margin_order_close_sell/entry", param, DayMarginOrderCloseEntryFragment::class.java)
        close.vm.simpleOrderEnabled.onNext(true)
        AppUnderTest.runLoop(1)
        val rule = main.getString(jp.co.matsui.stockapp.R.string.margin_order_close_entry_format_repayment_rules,
            main.getString(jp.co.matsui.stockapp.R.string.margin_order_close_entry_sell_repayment_rule1))
        // The simple form's quantity block shows the rule under its picker.
        assertTrue(AppUnderTest.viewsUnder(close.requireView()).any { it.isShown && (it as? android.widget.TextView)?.text?.toString() == rule })
    }
}

/**
 * A regular (non-day) margin buy of 100 shares at market in the running app against the stand-in
 * gateway: entry -> confirm -> complete, listed in the order inquiry, and it opens a position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarginNewOrderFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aMarginBuyOpensAPosition() {
        marginBuyAtMarket(stock, OrderViewType.MARGIN_NEW_BUY, "modal/margin_order_new_buy", "100",
            MarginOrderNewEntryFragment::class.java, MarginOrderNewConfirmFragment::class.java)
        assertEquals(0, BigDecimal("100").compareTo(orders(stock, InquiryOrderOrderStatusType.ALL).single().orderNominal))
        assertEquals(0, BigDecimal("100").compareTo(positions(stock).single().nominal))
    }
}

/**
 * Starts the app, logs in and buys [amount] of [stock] at market through the margin route [group]
 * (entry -> confirm -> complete), with the param the order interception hands to its entry.
 */
private fun <E : StockOrderEntryFragment<*>, C : Fragment> marginBuyAtMarket(
    stock: Stock, type: OrderViewType, group: String, amount: String, entryType: Class<E>, confirmType: Class<C>
): MainActivity {
    val main = AppUnderTest.start()
    AppUnderTest.logIn()
    val param = call {
        StockOrderViewParam(stock = stock, buySellType = BuySellType.BUY,
            tradeStock = TradeStock.findForMarginOrder(ScreenId.T110, stock, type),
            buyingTradingPower = TradingPower.findBuyingPower(ScreenId.T110))
    }
    val entry = open(main, "$group/entry", param, entryType)
    // Every label resolves (an unresolved enum label shows its resource name, such as the margin trade types' segments).
    assertEquals(emptyList<String>(), entry.requireView().texts().filter { it.startsWith("enums.") })
    entry.vm.marketOrder(amount)
    val confirm = next(main, entry, confirmType)
    next(main, confirm, StockOrderCompleteFragment::class.java)
    return main
}

/** The param the order interception hands to the cross entry for [stock] (OpenOrderBenefitCross). */
private fun crossEntryParam(stock: Stock) = call {
    StockOrderViewParam(stock = stock, orderViewType = OrderViewType.BENEFIT_CROSS,
        tradeStock = TradeStock.findForStockOrder(ScreenId.T022, stock, OrderViewType.BENEFIT_CROSS),
        buyingTradingPower = TradingPower.findBuyingPower(ScreenId.T022))
}

/**
 * A cross order (a spot buy with a margin sell of the same stock) in the running app against the
 * stand-in gateway: entry -> confirm -> complete, and the order inquiry lists both legs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class CrossOrderFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aCrossOrderPlacesBothLegs() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        val param = crossEntryParam(stock)
        val entry = open(main, "modal/stock_order_benefit_cross/entry", param, StockOrderBenefitCrossEntryFragment::class.java)
        // The second leg, a general-margin sell, as the user picks it from the offered types.
        entry.vm.crossTradeTypeSelect.updateSelected(TradeType.MARGIN_NEW_SELL_INDEFINITE)
        entry.vm.crossAmountPicker.decimalValue.onNextOptional(BigDecimal("100"))
        entry.vm.crossPricePicker.decimalValue.onNextOptional(BigDecimal("2800"))
        entry.vm.tradePinInput.tradePinSubject.onNext("1234")
        val confirm = next(main, entry, StockOrderBenefitCrossConfirmFragment::class.java)
        // The confirm shows the entry's check answer (quantities, prices, the second leg's trade type).
        assertEquals(TradeType.MARGIN_NEW_SELL_INDEFINITE, confirm.vm.ith05ResponseSubject.optionalValue?.tradeTypeForList(1))
        // Each 'Trade type', of the legs and of the settlement section's legs, starts at the legs' label column.
        val tradeTypes = AppUnderTest.viewsUnder(confirm.requireView()).filter { it.isShown && (it as? android.widget.TextView)?.text == main.getString(jp.co.matsui.stockapp.R.string.stock_order_label_trade_type) }
        assertEquals(listOf(4, 1), listOf(tradeTypes.size, tradeTypes.map { IntArray(2).also(it::getLocationInWindow)[0] }.distinct().size))
        next(main, confirm, StockOrderCompleteFragment::class.java)
        assertEquals(2, orders(stock, InquiryOrderOrderStatusType.ALL).size)
    }
}

/**
 * The cross entry's settlement date in the running app against the stand-in gateway: with the
 * automatic date off, the date picker offers the days from the first to the last day the trade
 * terms give for a cross close.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class CrossSettlementDateTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun theSettlementDatePickerOffersTheDaysFromTheFirstToTheLastAvailable() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        val param = crossEntryParam(stock)
        val entry = open(main, "modal/stock_order_benefit_cross/entry", param, StockOrderBenefitCrossEntryFragment::class.java)
        // The trade terms name two days a cross may be closed on, the earlier first.
        val days = listOf(Date(1893456000000L), Date(1896134400000L))
        entry.vm.tradeStockSubject.onNextOptional(param.tradeStock!!.apply {
            clearCrossOrderAvailableDtIpnList = days.map { ClearCrossOrderAvailableDate().apply { clearCrossOrderAvailableDt = it } }
        })
        // The user turns the automatic date off and taps the settlement date.
        entry.vm.clearCrossOrderDateFlagSubject.onNext(false)
        AppUnderTest.runLoop(1)
        AppUnderTest.viewsUnder(entry.requireView()).filterIsInstance<DefaultDatePickerButton>().single().performClick()
        AppUnderTest.runLoop(1)
        val picker = (main.find(DatePickerFragment::class.java)!!.dialog as DatePickerDialog).datePicker
        assertEquals(days.map { it.time }, listOf(picker.minDate, picker.maxDate))
    }
}

/**
 * The close-all routes in the running app against the stand-in gateway: with a definite and a
 * day-trade margin position open, the one-day close-all closes the day-trade one only (a wrong PIN
 * is refused at its PIN row's save switch with the gateway's message), and the full close-all
 * closes the rest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class MarginCloseAllFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun theDayCloseAllLeavesOtherPositionsAndTheFullOneClosesThem() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        for (trade in listOf(TradeType.MARGIN_NEW_BUY_DEFINITE, TradeType.MARGIN_NEW_BUY_DAY)) call {
            OrderInput().apply {
                orderInputType = OrderInputType.MARGIN; dscrCD = stock.code; marketCD = "1"
                spAccKbn = DepositAccType.SPECIFIC_ACCOUNT; tradeKbn = trade
                orderNominal = BigDecimal("100"); orderPrice = BigDecimal.ZERO; pinNo = "1234"
                execcond = OrderExecCondType.NONE_VALUE; validKigen = OrderExpDateType.DAY
            }.fetchOrderResult(ScreenId.T110)
        }
        val day = closeAllScreen(main, "modal/one_day_margin_order_close_all/confirm")
        // A wrong PIN is refused as soon as its save switch is turned on, and cleared.
        assertEquals("取引暗証番号が違います。", pinRefusal(main, day, day.vm.tradePinInput))
        assertEquals("", day.vm.tradePinInput.tradePinSubject.value)
        confirm(main, day)
        assertEquals(listOf(RefundDisplayType.BUY_DEFINATE), positions(stock).map { it.refundKbnDisp })
        confirm(main, closeAllScreen(main, "modal/margin_order_close_all/confirm"))
        assertEquals(emptyList<IQH49Element>(), positions(stock))
    }

    /** Opens the close-all route. */
    private fun closeAllScreen(main: MainActivity, route: String): MarginOrderCloseAllFragment {
        main.router.showModal(route)
        AppUnderTest.runLoop(3)
        // The newest one: an earlier close-all may still stand under its complete screen.
        return generateSequence(main.supportFragmentManager.fragments.toList()) { level ->
            level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<MarginOrderCloseAllFragment>().last()
    }

    /** Enters the trade PIN and presses the close-all's confirm button. */
    private fun confirm(main: MainActivity, screen: MarginOrderCloseAllFragment) {
        screen.vm.tradePinInput.tradePinSubject.onNext("1234")
        next(main, screen, StockOrderCompleteFragment::class.java)
    }
}

/** A market order of [amount] shares for the day, with the demo user's trade PIN. */
internal fun StockOrderEntryViewModel.marketOrder(amount: String) {
    orderPriceTypeSelect.updateSelected(OrderPriceType.MARKET)
    execCondTypeSelect.updateSelected(OrderExecCondType.NONE_VALUE)
    expDateTypeSelect.updateSelected(OrderExpDateType.DAY)
    orderAmountPicker.decimalValue.onNextOptional(BigDecimal(amount))
    tradePinInput.tradePinSubject.onNext("1234")
}

/** The stock's margin positions, as the position inquiry lists them. */
internal fun positions(stock: Stock): List<IQH49Element> = call {
    MarginBalance.findMarginBalance(ScreenId.T110, MarginBalanceListSearchCondition().apply { searchStock = stock })
        .list.orEmpty()
}
