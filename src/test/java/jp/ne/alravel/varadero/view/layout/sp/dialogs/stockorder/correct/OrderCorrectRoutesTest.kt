/*
 * Starts the app through AppUnderTest in each test, opens stock correction routes with a
 * StockOrderViewParam built around an IQH78Response, and asserts on the fragment that appears and
 * on its view model. Every route goes through open, which shows the modal, runs the loop and finds
 * the fragment by class. The confirm test replaces the change input after opening and checks that
 * the trigger and order price rows swap. The reserve tests open the entry on an order with a LOSS
 * or PROFIT reservation and check the switch, the profit and loss matches, and the loss width
 * picker. The last test applies the trigger price text mapper by itself.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct

import androidx.core.widget.TextViewCompat

import android.widget.TextView

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import jp.ne.alravel.varadero.enums.PaymentReserveType
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.stockorder.correct.StockOrderCorrectEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.OrderCorrectConfirmFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.OrderExecutionPrices
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.TriggerPriceTextMapper
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.views.NumberPickerView
import simplex.laguna.core.rx.optionalValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.runLoop
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue

/**
 * The correction route of a placed stock order, in the app's own activity against the stand-in
 * servers: the entry opens on the order as placed, and the confirm step shows the change, with the
 * trigger price row only while a trigger order has not fired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class OrderCorrectRoutesTest {

    /**
     * Resets process state after each test, since each test starts its own app.
     */
    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * The stock every route here is opened for.
     */
    private val stock = Stock("7203", "1")

    /**
     * A single NORMAL order at price 1500 for 100, used as the placed order in the entry test and
     * the confirm test.
     */
    private val placed = IQH78Response().apply {
        list = listOf(IQH78Element().apply {
            conditionKbn = OrderConditionType.NORMAL
            orderPrice = BigDecimal("1500")
            orderNominal = BigDecimal("100")
        })
    }

    @Test
    fun correctionEntryOpensOnThePlacedOrder() {
        val main = AppUnderTest.start()
        // Buy view over the placed order, on a specific account; the route opened below is the buy
        // correction entry.
        val param = StockOrderViewParam(stock = stock, orderViewType = OrderViewType.STOCK_BUY, orderDetailExecutionInfo = placed,
            depositAccType = DepositAccType.SPECIFIC_ACCOUNT)
        val entry = open(main, "modal/stock_order_buy_correct/entry", param, StockOrderCorrectEntryFragment::class.java)
        // Only checks that the entry fragment created its view.
        assertTrue(entry.view != null)
    }

    @Test
    fun confirmShowsTheTriggerRowOnlyBeforeTheTriggerFires() {
        val main = AppUnderTest.start()
        // A trigger order with condOrderSts "0" whose trigger price was changed to 1450.
        val change = ChangeOrderInput().apply {
            conditionKbn = OrderConditionType.TRIGGER
            condOrderSts = "0"
            triggerPrice = BigDecimal("1450")
            isChangedTriggerPrice = true
        }
        // The placed order and the change are passed together; the last two arguments are null.
        val param = StockOrderViewParam.create(OrderViewType.STOCK_BUY, placed, change, stock, null, null)
        val confirm = open(main, "modal/stock_order_buy_correct/confirm", param, OrderCorrectConfirmFragment::class.java)
        assertTrue(confirm.view != null)
        // Before the trigger fires, the confirm shows the trigger row and hides the order price
        // row.
        assertTrue(confirm.vm.isVisibleForTriggerPrice.evaluateValue())
        assertFalse(confirm.vm.isVisibleForOrderPrice.evaluateValue())

        // Once the trigger has fired ("8"), the order is corrected as a plain one: price row only.
        confirm.vm.changeOrderInput.onNext(RxOptional(change.apply { condOrderSts = "8"; orderPrice = BigDecimal("1450"); isChangedOrderPrice = true }))
        // The same change object is changed in place and sent again wrapped in RxOptional; the
        // flags follow this new emission.
        assertFalse(confirm.vm.isVisibleForTriggerPrice.evaluateValue())
        assertEquals(true, confirm.vm.isVisibleForOrderPrice.evaluateValue())
        // Its old and new prices keep their text size: the auto-sized values' one-line height holds their padding.
        runLoop(1)
        // Collects the shown, non-empty text views that have auto-sizing turned on, which are the
        // old and new price values.
        val values = AppUnderTest.viewsUnder(confirm.requireView()).filterIsInstance<TextView>()
            .filter { it.isShown && it.text.isNotEmpty() && TextViewCompat.getAutoSizeTextType(it) != TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE }
        // isNotEmpty keeps the check from passing on no views; each value must sit at its
        // auto-size maximum, so none was shrunk.
        assertTrue(values.isNotEmpty() && values.all { it.textSize == TextViewCompat.getAutoSizeMaxTextSize(it).toFloat() })
    }

    @Test
    fun theCorrectionsReserveSwitchStaysUsableWhenTurnedOff() {
        val main = AppUnderTest.start()
        // An order with a LOSS reservation, so the entry opens with its reserve switch on.
        val reserved = IQH78Response().apply {
            list = listOf(IQH78Element().apply {
                conditionKbn = OrderConditionType.NORMAL; orderPrice = BigDecimal("2700"); orderNominal = BigDecimal("100")
                paymentReserveKbn = PaymentReserveType.LOSS
            })
        }
        val entry = open(main, "modal/stock_order_buy_correct/entry", StockOrderViewParam(stock = stock,
            orderViewType = OrderViewType.STOCK_BUY, orderDetailExecutionInfo = reserved,
            depositAccType = DepositAccType.SPECIFIC_ACCOUNT), StockOrderCorrectEntryFragment::class.java)
        // Exactly one switch is on when the entry opens; single throws if none or more than one
        // are.
        val reserveSwitch = AppUnderTest.viewsUnder(entry.requireView()).filterIsInstance<SwitchCompat>().single { it.isChecked }
        assertTrue(reserveSwitch.isChecked && reserveSwitch.isEnabled)
        // The tap is followed by one loop turn so the view model sees it before it is read.
        reserveSwitch.performClick()
        runLoop(1)
        // Off, the reservation is dropped but the switch still takes a tap to turn it on again.
        assertEquals(false, entry.vm.paymentReserveEnabled.value)
        // The switch stays enabled after it is turned off.
        assertTrue(reserveSwitch.isEnabled)
    }

    @Test
    fun aProfitOnlyReserveAsksForNoLossWidth() {
        val main = AppUnderTest.start()
        // A reservation of kind PROFIT only, at the same price and nominal as the LOSS test.
        val reserved = IQH78Response().apply {
            list = listOf(IQH78Element().apply {
                conditionKbn = OrderConditionType.NORMAL; orderPrice = BigDecimal("2700"); orderNominal = BigDecimal("100")
                paymentReserveKbn = PaymentReserveType.PROFIT
            })
        }
        val entry = open(main, "modal/stock_order_buy_correct/entry", StockOrderViewParam(stock = stock,
            orderViewType = OrderViewType.STOCK_BUY, orderDetailExecutionInfo = reserved,
            depositAccType = DepositAccType.SPECIFIC_ACCOUNT), StockOrderCorrectEntryFragment::class.java)
        // The order reserves a profit width only: its loss row stays hidden and unrequired.
        assertTrue(entry.vm.paymentReserveProfitMatch.evaluateValue())
        // The profit match is on and the loss match off, so no loss width is required.
        assertFalse(entry.vm.paymentReserveLossMatch.evaluateValue())
    }

    @Test
    fun theLossWidthFieldEntersTheLossWidth() {
        val main = AppUnderTest.start()
        // The placed loss width is stored as -30.
        val reserved = IQH78Response().apply {
            list = listOf(IQH78Element().apply {
                conditionKbn = OrderConditionType.NORMAL; orderPrice = BigDecimal("2700"); orderNominal = BigDecimal("100")
                paymentReserveKbn = PaymentReserveType.LOSS; lossWidth = BigDecimal("-30")
            })
        }
        val entry = open(main, "modal/stock_order_buy_correct/entry", StockOrderViewParam(stock = stock,
            orderViewType = OrderViewType.STOCK_BUY, orderDetailExecutionInfo = reserved,
            depositAccType = DepositAccType.SPECIFIC_ACCOUNT), StockOrderCorrectEntryFragment::class.java)
        // The loss picker is found by its tag; single throws if the tag is missing or repeated.
        val lossField = AppUnderTest.viewsUnder(entry.requireView()).filterIsInstance<NumberPickerView>().single { it.tag == "paymentReserveLoss" }
        // The value is set through the picker's own view model, so the entry model only receives
        // it through their binding.
        lossField.ui.vm.setDecimalValue(BigDecimal("40"))
        // compareTo rather than equals, since BigDecimal equals also compares scale and would tell
        // 40 from 40.00.
        assertEquals(0, BigDecimal("40").compareTo(entry.vm.paymentReserveLossInput.decimalValue.optionalValue))
    }

    @Test
    fun theTriggerPriceTextShowsTheTriggerPrice() {
        val main = AppUnderTest.start()
        // An element with a trigger price of 1450 and a correct reserve price of 1500.
        val prices = OrderExecutionPrices(IQH78Element().apply { triggerPrice = BigDecimal("1450"); correctReservePrice = BigDecimal("1500") })
        // The mapper is applied directly, with a YogaLayout built on the activity as its context.
        val text = TriggerPriceTextMapper(YogaLayout(main)).apply(RxOptional(prices))
        // The text is 1450 with a thousands separator and the yen unit appended; the 1500 reserve
        // price does not appear.
        assertEquals("1,450" + main.getString(R.string.unit_yen), text)
    }

    /**
     * Shows the modal, runs three loop turns, then looks the fragment up by class; the failure
     * message names the route and the class.
     */
    private fun <T : Fragment> open(main: MainActivity, route: String, param: Any?, type: Class<T>): T {
        main.router.showModal(route, param)
        runLoop(3)
        val shown = main.find(type)
        assertNotNull("$route shows ${type.simpleName}", shown)
        return shown!!
    }
}
