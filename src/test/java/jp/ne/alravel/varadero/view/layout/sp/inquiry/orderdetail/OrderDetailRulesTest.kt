/*
 * Checks OrderDetailViewModel without a screen: each test emits an IQH78Response built from one or
 * more detail lines and reads the view model's derived streams. The streams cover whether the
 * order can be corrected or cancelled, when it counts as a cross order, how the expiry date is
 * formatted, and which reserve widths show. The line helper gives a correctable ordinary margin
 * buy, and each test changes one field from it.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import java.math.BigDecimal
import java.util.GregorianCalendar
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.core.rx.onNextOptional

/**
 * What the order detail screen decides from the order's detail lines: which buttons it enables,
 * when it shows the cross-order rows, how it shows the expiry, and which reserve widths it shows.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Only a Context and a LoginSessionHolder are bound. The test reads the yen unit string from
     * the same Context.
     */
    private val vm = OrderDetailViewModel(Kodein {
        bind<Context>() with instance(context)
        bind<LoginSessionHolder>() with singleton { LoginSessionHolder() }
    })

    /**
     * The lines keep their argument order, which the cross-order test relies on to find the second
     * leg.
     */
    private fun show(vararg lines: IQH78Element) =
        vm.orderDetailResponseSubject.onNextOptional(IQH78Response().apply { list = lines.toList() })

    /**
     * Defaults: a margin new buy with no execution condition and correctableFlg "1". This is the
     * baseline that is both correctable and cancellable.
     */
    private fun line(trade: TradeType = TradeType.MARGIN_NEW_BUY_DEFINITE, cond: OrderExecCondType = OrderExecCondType.NONE_VALUE) =
        IQH78Element().apply { tradeKbn = trade; execcond = cond; correctableFlg = "1" }

    @Test
    fun onlyAnOrdinaryCorrectableOrderCanBeCorrectedWhileAnyCorrectableOneCanBeCancelled() {
        show(line())
        assertTrue(vm.isCorrectable.blockingFirst())
        // The OPENING execution condition alone is enough to make a correctable-flagged order not
        // correctable.
        show(line(cond = OrderExecCondType.OPENING))
        assertFalse(vm.isCorrectable.blockingFirst())
        // A margin act-close sell cannot be corrected but can still be cancelled, so the two flags
        // differ here.
        show(line(trade = TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE))
        assertFalse(vm.isCorrectable.blockingFirst())
        assertTrue(vm.isCancellable.blockingFirst())
        // correctableFlg "0" turns off cancelling even for the default trade.
        show(line().apply { correctableFlg = "0" })
        assertFalse(vm.isCancellable.blockingFirst())
    }

    @Test
    fun twoDetailLinesAreACrossOrderShownLegByLeg() {
        show(line())
        // A single line is not a cross order.
        assertFalse(vm.isCrossOrder.blockingFirst())
        val second = line(trade = TradeType.MARGIN_NEW_SELL_DEFINITE)
        // With two lines the order is a cross, and crossOrderDetail2 is the very second element
        // that was passed.
        show(line(), second)
        assertTrue(vm.isCrossOrder.blockingFirst())
        assertEquals(second, vm.crossOrderDetail2.blockingFirst().value)
    }

    @Test
    fun aWeekOrderShowsItsDayWhileAnUnplacedClosingCrossShowsTheFullDate() {
        // GregorianCalendar months start at zero, so 11 is December and the date is 18 December
        // 2026.
        val day = GregorianCalendar(2026, 11, 18).time
        show(line().apply { validTermKbn = OrderExecutionExpDateType.WEEK; validDate = day })
        // A WEEK expiry shows only month and day.
        assertEquals("12/18", vm.orderValidDate.blockingFirst())
        // The same WEEK expiry under CLOSE_CROSS_NOT_ORDERED shows the year as well.
        show(line(cond = OrderExecCondType.CLOSE_CROSS_NOT_ORDERED).apply { validTermKbn = OrderExecutionExpDateType.WEEK; validDate = day })
        assertEquals("2026/12/18", vm.orderValidDate.blockingFirst())
    }

    @Test
    fun aLossOnlyReserveShowsItsSectionAndLossWidthButNoProfitWidth() {
        show(line().apply { paymentReserveKbn = PaymentReserveType.LOSS; profitWidth = BigDecimal(50); lossWidth = BigDecimal(30) })
        assertTrue(vm.paymentReserveSectionVisible.blockingFirst())
        // A loss width of 30 is shown as "+30" followed by the yen unit; removeSuffix strips that
        // unit before comparing.
        assertEquals("+30", vm.lossWidth.blockingFirst().removeSuffix(context.getString(R.string.unit_yen)))
        // Under a LOSS-only reserve, the profit width of 50 must not appear at all.
        assertFalse(vm.profitWidth.blockingFirst().contains("50"))
        // The default line sets no paymentReserveKbn, which hides the reserve section.
        show(line())
        assertFalse(vm.paymentReserveSectionVisible.blockingFirst())
    }
}
