/*
 * Builds order view models straight on the Robolectric application, with no activity or screen,
 * and reads their observables synchronously through evaluateValue. The cancel tests push one
 * IQH78Element through cancelOf and check which row flags it turns on. The cross test and the
 * trigger test drive an entry model's condition select in a fixed order: simple order off, then
 * the item list, then the selection. The trigger test runs one named validation rule on a buy and
 * a sell model with the same prices and compares the messages that come back. Each test idles the
 * main looper before it builds a model.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder

import android.os.Looper
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common.OrderCancelConfirmViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell.StockOrderSellEntryViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy.StockOrderBuyEntryViewModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.co.matsui.stockapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.VaraderoApplication
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional

/**
 * Rules the order screens decide on their own: which rows a cancel shows for the order's
 * condition, which settlement-reservation widths it shows, that a cross order without a
 * placeable second leg cannot be confirmed, and on which side of the order price a trigger lies.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockOrderRulesTest {

    /**
     * Runs after every test, so the next test's application does not start from state this one
     * left behind.
     */
    @After
    fun tearDown() = FreshProcess.reset()

    /**
     * A getter rather than a stored value, so each read returns the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The application's Kodein container, which each view model constructor takes with the app;
     * the cast fails if the configured application is not KodeinAware.
     */
    private val kodein get() = (app as KodeinAware).kodein

    /**
     * Builds a buy-side cancel confirm model and publishes a response holding only the given
     * element, so every flag read afterwards is derived from that one element.
     */
    private fun cancelOf(element: IQH78Element): OrderCancelConfirmViewModel {
        // Runs the tasks already queued on the main looper before the model subscribes, so they
        // are not left to run during the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        return OrderCancelConfirmViewModel(app, kodein, OrderViewType.STOCK_BUY).apply {
            responseSubject.onNextOptional(IQH78Response().apply { list = listOf(element) })
        }
    }

    @Test
    fun anUnmatchedTriggerOrderShowsItsTriggerPriceNotItsOrderPrice() {
        // A trigger order with condOrderSts "0": the trigger price row shows and the order price
        // row does not.
        val vm = cancelOf(IQH78Element().apply { conditionKbn = OrderConditionType.TRIGGER; condOrderSts = "0" })
        assertTrue(vm.isVisibleForTriggerPrice.evaluateValue())
        assertFalse(vm.isVisibleForOrderPrice.evaluateValue())
    }

    @Test
    fun aMatchedTriggerOrderShowsItsOrderPrice() {
        // The same trigger condition with condOrderSts "8" switches the model to the order price
        // row.
        val vm = cancelOf(IQH78Element().apply { conditionKbn = OrderConditionType.TRIGGER; condOrderSts = "8" })
        assertTrue(vm.isVisibleForOrderPrice.evaluateValue())
    }

    @Test
    fun aNormalOrderShowsNoTriggerRows() {
        // A NORMAL order with a price shows only its order price; the trigger and reserve price
        // rows stay hidden.
        val vm = cancelOf(IQH78Element().apply { conditionKbn = OrderConditionType.NORMAL; orderPrice = BigDecimal("1500") })
        assertTrue(vm.isVisibleForOrderPrice.evaluateValue())
        assertFalse(vm.isVisibleForTriggerPrice.evaluateValue())
        assertFalse(vm.isVisibleForReservePrice.evaluateValue())
    }

    @Test
    fun aLossReservationShowsOnlyTheLossWidth() {
        // With a LOSS reservation only the loss width row shows, never the profit width row.
        val vm = cancelOf(IQH78Element().apply { conditionKbn = OrderConditionType.NORMAL; paymentReserveKbn = PaymentReserveType.LOSS })
        assertFalse(vm.isVisibleForPaymentReserveProfitWidth.evaluateValue())
        assertTrue(vm.isVisibleForPaymentReserveLossWidth.evaluateValue())
    }

    @Test
    fun aCrossOrderWithoutTradeStockCannotBeConfirmed() {
        // Same looper drain as in cancelOf, here before building a sell entry model.
        shadowOf(Looper.getMainLooper()).idle()
        val vm = StockOrderSellEntryViewModel(app, kodein)
        // Simple order is turned off before the condition items are set, the same order the
        // trigger test uses.
        vm.simpleOrderEnabled.onNext(false)
        vm.orderConditionSelect.updateItems(listOf(OrderConditionType.NORMAL, OrderConditionType.CROSS))
        // CROSS must already be among the items passed to updateItems before it can be selected.
        vm.orderConditionSelect.updateSelected(OrderConditionType.CROSS)
        assertTrue(vm.crossOrderVisible.evaluateValue())
        // With CROSS selected and no trade stock given, the cross block shows but confirm stays
        // disabled.
        assertFalse(vm.isEnabledConfirmButton.evaluateValue())

        vm.orderConditionSelect.updateSelected(OrderConditionType.NORMAL)
        // Switching back to NORMAL re-enables confirm, which ties the disabling to the cross
        // selection and not to other empty fields.
        assertTrue(vm.isEnabledConfirmButton.evaluateValue())
    }

    @Test
    fun aTriggerMustLieBeyondTheOrderPriceInTheOrdersDirection() {
        // Drains the main looper once before either model is built.
        shadowOf(Looper.getMainLooper()).idle()
        /** The trigger rule's messages for a trigger order at 2,700 yen with the trigger [trigger]. */
        fun StockOrderEntryViewModel.refusals(trigger: String): List<String?> {
            // setValidate is called on the fresh model before any input is pushed.
            setValidate()
            simpleOrderEnabled.onNext(false)
            orderConditionSelect.updateItems(listOf(OrderConditionType.NORMAL, OrderConditionType.TRIGGER))
            // Selecting TRIGGER needs it in the item list first, as with CROSS above.
            orderConditionSelect.updateSelected(OrderConditionType.TRIGGER)
            // The order price is fixed at 2700; only the trigger price varies between calls.
            orderPricePicker.decimalValue.onNextOptional(BigDecimal("2700"))
            triggerPricePicker.decimalValue.onNextOptional(BigDecimal(trigger))
            // Runs only the rule named triggerPriceAndOrderPrice; the empty results below show no
            // other rule's message comes back.
            validator.validate(listOf("triggerPriceAndOrderPrice"))
            // Messages are read as nullable strings, so the list type is List<String?>.
            return validator.getErrors().map { it.message }
        }
        // The refused result is exactly one M6011 message, formatted as the app formats it.
        val refused = listOf(ResourceMessages.formatMessage(R.string.M6011))
        // A buy fires as the price rises to the trigger, a sell as it falls to it.
        assertEquals(refused, StockOrderBuyEntryViewModel(app, kodein).refusals("2650"))
        // Buy: trigger 2650 lies below 2700 and gets M6011, while 2750 lies above and passes.
        assertEquals(emptyList<String>(), StockOrderBuyEntryViewModel(app, kodein).refusals("2750"))
        // Sell mirrors it: 2750 above the order price is refused, 2650 below passes.
        assertEquals(refused, StockOrderSellEntryViewModel(app, kodein).refusals("2750"))
        assertEquals(emptyList<String>(), StockOrderSellEntryViewModel(app, kodein).refusals("2650"))
    }
}
