/*
 * Checks ExecutionDetailViewModel on its own, with no screen: each test pushes an order detail or
 * an execution response into the view model's subjects and reads a derived stream back with
 * blockingFirst. The tests cover which section is chosen, how commission and tax add up, and how
 * expenses and prices are summed. The view model is built with an empty Kodein, so none of these
 * rules needs a bound dependency.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH77Response
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.MrgPerExecPrice
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation
import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation
import jp.ne.alravel.varadero.enums.TradeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.robolectric.RobolectricTestRunner
import simplex.laguna.core.rx.onNextOptional

/**
 * What the execution detail screen works out from the order and its executions: which detail
 * section it shows, and the commission and close-expense sums it shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExecutionDetailRulesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with a fresh view
     * model and empty subjects.
     */
    private val vm = ExecutionDetailViewModel(Kodein {})

    /**
     * Emitting a response replaces the previous one, so one test can check several responses one
     * after another.
     */
    private fun show(response: IQH77Response) = vm.executionResponseSubject.onNextOptional(response)

    private fun detail(commission: Long?, tax: Long) = RefundExecDetailInformation().apply {
        // A null commission stays null instead of becoming zero, so the "missing first leg" case
        // can be built.
        this.commission = commission?.let { BigDecimal(it) }
        consumptTax = BigDecimal(tax)
    }

    @Test
    fun aMarginCloseOrderShowsTheCloseSectionAndEveryOtherOrderTheStockSection() {
        // A margin close order picks the close section: isMarginCloseOrder is true, and
        // getMarginCloseOrder gives the opposite flag.
        vm.orderDetailSubject.onNextOptional(IQH78Element().apply { tradeKbn = TradeType.MARGIN_CLOSE_SELL_DEFINITE })
        assertTrue(vm.isMarginCloseOrder.blockingFirst())
        assertFalse(vm.getMarginCloseOrder().blockingFirst())
        // A margin new buy flips both flags, so the two streams never agree in either case.
        vm.orderDetailSubject.onNextOptional(IQH78Element().apply { tradeKbn = TradeType.MARGIN_NEW_BUY_DEFINITE })
        assertFalse(vm.isMarginCloseOrder.blockingFirst())
        assertTrue(vm.getMarginCloseOrder().blockingFirst())
    }

    @Test
    fun theCommissionIsTheFirstLegPlusTheSecondAndNothingWithoutTheFirst() {
        // Legs of (100 + 10 tax) and (200 + 20 tax) give 330, so the total includes each leg's
        // consumption tax.
        show(IQH77Response().apply { refundExecDetailInformationList = listOf(detail(100, 10), detail(200, 20)) })
        assertEquals(BigDecimal(330), vm.totalCommission.blockingFirst().value)
        // When the first leg has no commission, the total is null even though the second leg has
        // 200.
        show(IQH77Response().apply { refundExecDetailInformationList = listOf(detail(null, 10), detail(200, 20)) })
        assertNull(vm.totalCommission.blockingFirst().value)

        // Only the commission is set and no tax is given, so the with-tax value comes out null
        // instead of 500.
        show(IQH77Response().apply { stockExecCommission = BigDecimal(500) })
        assertNull(vm.stockExecCommissionWithTax.blockingFirst().value)
    }

    @Test
    fun theCloseExpenseSumsEveryPricesExpenseCountingMissingOnesAsZero() {
        // Each vararg becomes one price entry on a position, and a null leaves that entry's
        // paymentExpense unset.
        fun position(vararg expenses: Long?) = RefundExecMrgDeliveredInformation().apply {
            mrgPerExecPriceList = expenses.map { e -> MrgPerExecPrice().apply { paymentExpense = e?.let { BigDecimal(it) } } }
        }
        show(IQH77Response().apply {
            // The expected sum is 100 + (null as 0) + 50, plus 0 for the last position, whose
            // price list is never set: 150 in all.
            refundExecMrgDeliveredInformationList = listOf(position(100, null), position(50), RefundExecMrgDeliveredInformation())
        })
        assertEquals(BigDecimal(150), vm.refundExecExpensSum.blockingFirst().value)
    }

    @Test
    fun theAveragePriceOfFillsWithoutNominalIsNone() {
        // The single price has execPrice but no nominal, and with that input the position's own
        // execPrice is null.
        val position = RefundExecMrgDeliveredInformation().apply {
            mrgPerExecPriceList = listOf(MrgPerExecPrice().apply { execPrice = BigDecimal("2500.5") })
        }
        assertNull(position.execPrice)
    }
}
