/*
 * Builds a StockOrderCorrectEntryViewModel from one placed order wrapped in an IQH78Response and
 * checks which corrections the form accepts. correctionOf first drains the main looper, then sets
 * the order view param, pushes the response into orderDetailSubject and calls reset. Tests read
 * validInputs, the validator, and the price type and price that were seeded from the order.
 */
package jp.ne.alravel.varadero.stockorder.correct

import android.os.Looper
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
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
 * The correction entry starts from the order as placed: a correction that changes nothing is
 * refused, a changed limit price is accepted, and a market order is seeded with MARKET and no price.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class StockOrderCorrectRulesTest {

    /**
     * Resets after every test, so the app state built for this test does not carry into the next
     * one.
     */
    @After
    fun tearDown() = FreshProcess.reset()

    private fun correctionOf(element: IQH78Element): StockOrderCorrectEntryViewModel {
        // Runs whatever app startup queued on the main looper before the view model is built.
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        val response = IQH78Response().apply { list = listOf(element) }
        return StockOrderCorrectEntryViewModel(app, (app as KodeinAware).kodein, OrderViewType.STOCK_BUY).apply {
            orderViewParam = StockOrderViewParam(orderDetailExecutionInfo = response, orderViewType = OrderViewType.STOCK_BUY)
            orderDetailSubject.onNextOptional(response)
            // Called after both the param and the order detail are in place, so the inputs it
            // seeds come from this order.
            reset()
        }
    }

    /**
     * A normal-condition order priced at 1500 with nominal 100, so it is seeded as a limit order.
     */
    private val limitOrder = IQH78Element().apply {
        conditionKbn = OrderConditionType.NORMAL
        orderPrice = BigDecimal("1500")
        orderNominal = BigDecimal("100")
    }

    @Test
    fun aCorrectionThatChangesNothingIsRefused() {
        val vm = correctionOf(limitOrder)
        assertFalse(vm.validInputs.evaluateValue())
        // Validating with only the rule named "validUnchangeInputField" checks the unchanged-input
        // rule on its own.
        assertFalse(vm.validator.validate(listOf("validUnchangeInputField")))
    }

    @Test
    fun aNewLimitPriceIsAChange() {
        val vm = correctionOf(limitOrder)
        // Moving the price from the seeded 1500 to 1490 counts as a change, so validInputs turns
        // true.
        vm.priceInput.decimalValue.onNextOptional(BigDecimal("1490"))
        assertTrue(vm.validInputs.evaluateValue())
    }

    @Test
    fun aMarketOrderIsSeededAsMarketWithoutPrice() {
        // A normal order with price zero is seeded as MARKET, and the price input is left empty
        // rather than set to 0.
        val vm = correctionOf(IQH78Element().apply { conditionKbn = OrderConditionType.NORMAL; orderPrice = BigDecimal.ZERO })
        assertEquals(OrderPriceType.MARKET, vm.orderPriceTypeSelect.selected.evaluateValue().value)
        assertEquals(null, vm.priceInput.decimalValue.evaluateValue().value)
    }
}
