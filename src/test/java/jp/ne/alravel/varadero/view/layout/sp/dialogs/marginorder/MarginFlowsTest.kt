package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.call
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
import jp.ne.alravel.varadero.dto.OrderSearchCondition
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.extensions.toCloseOrderBuySellType
import jp.ne.alravel.varadero.enums.InquiryOrderOrderStatusType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.DayMarginOrderCloseConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close.DayMarginOrderCloseEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.DayMarginOrderNewConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry.DayMarginOrderNewEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderCompleteFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderDetail
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross.StockOrderBenefitCrossConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross.StockOrderBenefitCrossEntryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.AlertDialogFragment
import java.math.BigDecimal

/**
 * Day-trade margin in the running app against the stand-in gateway, logged in as its demo user: a
 * new day-margin buy of 200 shares at market goes entry -> confirm -> complete, is listed in the
 * order inquiry and opens a day position; a day-margin close of 100 goes the same three steps and
 * leaves 100 in the position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class DayMarginFlowTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val stock = Stock("7203", "1")

    @Test
    fun aDayMarginBuyOpensAPositionThatACloseReduces() {
        val main = AppUnderTest.start()
        AppUnderTest.logIn()
        // The param the order interception hands to the day-margin entry (OpenDayMarginOrderNew).
        val param = call {
            StockOrderViewParam(stock = stock, buySellType = BuySellType.BUY,
                tradeStock = TradeStock.findForMarginOrder(ScreenId.T110, stock, OrderViewType.DAY_MARGIN_NEW_BUY),
                buyingTradingPower = TradingPower.findBuyingPower(ScreenId.T110))
        }
        val entry = open(main, "modal/day_margin_order_new_buy/entry", param, DayMarginOrderNewEntryFragment::class.java)
        entry.vm.orderPriceTypeSelect.updateSelected(OrderPriceType.MARKET)
        entry.vm.execCondTypeSelect.updateSelected(OrderExecCondType.NONE_VALUE)
        entry.vm.expDateTypeSelect.updateSelected(OrderExpDateType.DAY)
        entry.vm.orderAmountPicker.decimalValue.onNextOptional(BigDecimal("200"))
        entry.vm.tradePinInput.tradePinSubject.onNext("1234")
        val confirm = next(main, entry, DayMarginOrderNewConfirmFragment::class.java)
        next(main, confirm, StockOrderCompleteFragment::class.java)
        val placed = orders().single()
        assertEquals(0, BigDecimal("200").compareTo(placed.orderNominal))
        val position = positions().single()
        assertEquals(0, BigDecimal("200").compareTo(position.nominal))

        // Close 100 of it, with the param the interception builds from the position (marginOrderCloseParam).
        val closeParam = call {
            StockOrderViewParam(stock = stock, buySellType = position.refundKbnDisp?.toCloseOrderBuySellType,
                tradeStock = TradeStock.findForMarginOrder(ScreenId.T110, stock, OrderViewType.DAY_MARGIN_CLOSE_SELL),
                marginBalanceDetail = StockOrderViewParamForMarginOrderDetail(position),
                depositAccType = position.spAccKbn, refundDisplayType = position.refundKbnDisp)
        }
        val close = open(main, "modal/day_margin_order_close_sell/entry", closeParam, DayMarginOrderCloseEntryFragment::class.java)
        close.vm.orderPriceTypeSelect.updateSelected(OrderPriceType.MARKET)
        close.vm.execCondTypeSelect.updateSelected(OrderExecCondType.NONE_VALUE)
        close.vm.expDateTypeSelect.updateSelected(OrderExpDateType.DAY)
        close.vm.orderAmountPicker.decimalValue.onNextOptional(BigDecimal("100"))
        close.vm.tradePinInput.tradePinSubject.onNext("1234")
        val closeConfirm = next(main, close, DayMarginOrderCloseConfirmFragment::class.java)
        next(main, closeConfirm, StockOrderCompleteFragment::class.java)
        assertEquals(0, BigDecimal("100").compareTo(positions().single().nominal))
    }

    private fun positions(): List<IQH49Element> = call {
        MarginBalance.findMarginBalance(ScreenId.T110, MarginBalanceListSearchCondition().apply { searchStock = stock })
            .list.orEmpty()
    }

    private fun orders(): List<IQH62Element> = call {
        OrderExecution.findOrder(ScreenId.T133, OrderSearchCondition().apply {
            this.stock = this@DayMarginFlowTest.stock
            searchOrderSts = InquiryOrderOrderStatusType.ALL
            pagingFrom = 0
            pagingTo = 0
        }).list.orEmpty()
    }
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
        // The param the order interception hands to the cross entry (OpenOrderBenefitCross).
        val param = call {
            StockOrderViewParam(stock = stock, orderViewType = OrderViewType.BENEFIT_CROSS,
                tradeStock = TradeStock.findForStockOrder(ScreenId.T022, stock, OrderViewType.BENEFIT_CROSS),
                buyingTradingPower = TradingPower.findBuyingPower(ScreenId.T022))
        }
        val entry = open(main, "modal/stock_order_benefit_cross/entry", param, StockOrderBenefitCrossEntryFragment::class.java)
        // The second leg, a general-margin sell, as the user picks it from the offered types.
        entry.vm.crossTradeTypeSelect.updateSelected(TradeType.MARGIN_NEW_SELL_INDEFINITE)
        entry.vm.crossAmountPicker.decimalValue.onNextOptional(BigDecimal("100"))
        entry.vm.crossPricePicker.decimalValue.onNextOptional(BigDecimal("2800"))
        entry.vm.tradePinInput.tradePinSubject.onNext("1234")
        val confirm = next(main, entry, StockOrderBenefitCrossConfirmFragment::class.java)
        next(main, confirm, StockOrderCompleteFragment::class.java)
        val legs = call {
            OrderExecution.findOrder(ScreenId.T133, OrderSearchCondition().apply {
                this.stock = this@CrossOrderFlowTest.stock
                searchOrderSts = InquiryOrderOrderStatusType.ALL
                pagingFrom = 0
                pagingTo = 0
            }).list.orEmpty()
        }
        assertEquals(2, legs.size)
    }
}

private fun <T : Fragment> open(main: MainActivity, route: String, param: Any, type: Class<T>): T {
    main.router.showModal(route, param)
    AppUnderTest.runLoop(3)
    return shown(main, type)
}

/** Presses the screen's footer button and returns the screen it leads to. */
private fun <T : Fragment> next(main: MainActivity, from: Fragment, type: Class<T>): T {
    AppUnderTest.viewsUnder(from.requireView()).filter { it is Button && it.isShown }.last().performClick()
    AppUnderTest.runLoop(3)
    return shown(main, type)
}

private fun <T : Fragment> shown(main: MainActivity, type: Class<T>): T {
    val alert = main.find(AlertDialogFragment::class.java)?.arguments?.getString("message")
    val shown = main.find(type)
    assertNotNull("${type.simpleName} shown (alert: $alert)", shown)
    return shown!!
}
