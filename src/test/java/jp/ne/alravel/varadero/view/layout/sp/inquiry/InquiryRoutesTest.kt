package jp.ne.alravel.varadero.view.layout.sp.inquiry

import android.widget.TextView
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.AppUnderTest
import jp.ne.alravel.varadero.app.AppUnderTest.find
import jp.ne.alravel.varadero.app.AppUnderTest.passFirstLaunch
import jp.ne.alravel.varadero.app.AppUnderTest.texts
import jp.ne.alravel.varadero.app.FreshProcess
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.app.VaraderoApplication
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail.ExecutionDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryMarginDetailViewModel
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryMarginFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryNewMarginPowerFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryNisaLimitPowerFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.margin.InquiryStockBuyingPowerFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail.OrderDetailFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution.InquiryExecutionCell
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.execution.InquiryExecutionFragment
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderCell
import jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order.InquiryOrderFragment
import jp.ne.alravel.varadero.view.layout.sp.menu.MenuTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The order, execution and buying-power inquiry routes open from the running app's menu, logged in
 * as the stand-in user, and show the stand-in's answers: the orders placed, the execution of the
 * market order, and the account's cash, NISA limit and margin figures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VaraderoApplication::class)
class InquiryRoutesTest {

    @After
    fun tearDown() = FreshProcess.reset()

    private val toyota = Stock("7203", "1")

    @Test
    fun orderAndExecutionTabsShowThePlacedOrders() {
        val main = startLoggedIn()
        val limit = placeBuy(BigDecimal("1000"))
        val market = placeBuy(null)
        val orderScreen = open(main, "nav/orderExecution/inquiryOrder", null, InquiryOrderFragment::class.java)
        val orders = orderScreen.vm.getBindingListViewModel().items.map { it.order.orderNo }
        // An order row's labels are laid out with their text (the rows sit in the cell's frame layout).
        val label = AppUnderTest.viewsUnder(orderScreen.requireView()).filterIsInstance<InquiryOrderCell>().first()
            .let { AppUnderTest.viewsUnder(it) }.filterIsInstance<TextView>().first { it.text.toString() == "Buy" }
        assertTrue("${label.width}x${label.height}", label.height > 0 && label.width > 0)
        assertTrue("$orders holds ${limit.orderNo} and ${market.orderNo}", orders.containsAll(listOf(limit.orderNo, market.orderNo)))
        // The stand-in serves the whole class, so earlier tests' executions are listed too; the open limit order is not.
        val executions = open(main, "nav/orderExecution/inquiryExecution", null, InquiryExecutionFragment::class.java)
            .vm.getBindingListViewModel().items.map { it.execution.orderNo }
        assertTrue("$executions holds ${market.orderNo}, not ${limit.orderNo}", market.orderNo in executions && limit.orderNo !in executions)
        // The rows' trade type labels resolve (no raw resource key).
        val shown = shownLast!!.requireView().texts()
        assertTrue(shown.contains("Buy") && shown.none { it.startsWith("enums.") })
        // Its trade label has a width, as the order row's (the shortcut tap area stands over the row's corner).
        AppUnderTest.viewsUnder(shownLast!!.requireView()).filterIsInstance<InquiryExecutionCell>().first().let { AppUnderTest.viewsUnder(it) }
            .filterIsInstance<TextView>().first { it.text.toString() == "Buy" }.let { assertTrue("${it.width}", it.width > 0) }
    }

    @Test
    fun orderDetailShowsTheOrderAsPlaced() {
        val main = startLoggedIn()
        val order = placeBuy(BigDecimal("1000"))
        val detail = open(main, "nav/order_detail",
            mapOf("orderNo" to order.orderNo, "stock" to toyota, "tradeType" to TradeType.STOCK_BUY), OrderDetailFragment::class.java)
        assertEquals(order.orderNo, detail.vm.orderDetailResponseSubject.value!!.value!!.list!!.single().orderNo)
        assertTrue(detail.view!!.texts().any { it.contains("1,000") })
        // The price row shows the price formatted with its unit, the trade type and validity their labels.
        assertEquals("1,000 yen", valueOf(detail, R.string.order_detail_row_header_price))
        assertEquals("Stock buy", valueOf(detail, R.string.order_detail_row_header_trade_type))
        assertEquals("Day", valueOf(detail, R.string.order_detail_row_header_expired))
        // The section header keeps the screen's side margin (its title not at the very edge).
        val header = AppUnderTest.viewsUnder(detail.requireView()).filterIsInstance<TextView>()
            .first { it.text.toString() == detail.getString(R.string.order_detail_divider_order_detail) }
        assertTrue("header title at ${header.left}", header.left > 0)
    }

    @Test
    fun executionDetailShowsTheExecution() {
        val main = startLoggedIn()
        val order = placeBuy(null)
        val detail = open(main, "nav/execution_detail",
            mapOf("stock" to toyota, "orderNo" to order.orderNo, "tradeType" to TradeType.STOCK_BUY), ExecutionDetailFragment::class.java)
        // 100 shares at the price the stand-in matched the market order at.
        val gross = detail.vm.executionResponseSubject.value!!.value!!.stockExecGrossAmt!!
        assertEquals(0, gross.remainder(BigDecimal("100")).signum())
        assertTrue(detail.view!!.texts().any { it.contains(amount(gross)) })
        // A market order's price reads as such, not as 0.
        assertEquals("Market", valueOf(detail, R.string.order_detail_header_price))
    }

    /** The value a form row titled [title] shows (the label after its title). */
    private fun valueOf(screen: Fragment, title: Int): String =
        screen.requireView().texts().let { it[it.indexOf(screen.getString(title)) + 1] }

    @Test
    fun buyingPowerShowsTheAccountsCash() {
        val power = openFromMarginInquiry("nav/inquiry_stock_buying_power", InquiryStockBuyingPowerFragment::class.java) { it.vm }
        // The stand-in's demo account starts with 30,000,000 yen; orders of other tests may hold some.
        assertTrue(power.stockBuyingPower!! > BigDecimal.ZERO && power.stockBuyingPower!! <= BigDecimal("30000000"))
        assertTrue(shown.any { it.contains(amount(power.stockBuyingPower!!)) })
        // The day's cash movements are amounts (the stand-in had left them out: "-- yen").
        assertEquals("0 yen", shown[shown.indexOf("In cash") + 1])
    }

    @Test
    fun nisaLimitShowsTheYearsLimit() {
        openFromMarginInquiry("nav/inquiry_nisa_limit_power", InquiryNisaLimitPowerFragment::class.java) { it.vm }
        assertTrue(shown.any { it.contains("2,400,000") })
    }

    @Test
    fun newMarginPowerShowsTheAvailableCash() {
        val power = openFromMarginInquiry("nav/inquiry_new_margin_power", InquiryNewMarginPowerFragment::class.java) { it.vm }
        assertTrue(shown.any { it.contains(amount(power.mgnavailableCash!!)) })
        assertTrue(shown.any { it.contains(amount(power.mgnavailableDeposite!!)) })
        assertEquals("0 yen", shown[shown.indexOf("Add margin power") + 1])
    }

    private var shown: List<String> = emptyList()

    /**
     * Opens the margin inquiry from the menu, then [route] from it as its rows do; keeps the texts
     * shown and gives the stand-in's buying-power answer the screen holds.
     */
    private fun <T : Fragment> openFromMarginInquiry(route: String, type: Class<T>, vm: (T) -> InquiryMarginDetailViewModel): IQH64Response {
        val main = startLoggedIn()
        open(main, "nav/inquiry_margin", null, InquiryMarginFragment::class.java)
        val screen = open(main, route, null, type)
        shown = screen.view!!.texts()
        return vm(screen).responseSubject.value!!.value!!
    }

    private fun amount(value: BigDecimal) = "%,d".format(value.toLong())

    private fun startLoggedIn(): MainActivity {
        val main = AppUnderTest.start().apply { passFirstLaunch() }
        AppUnderTest.logIn()
        main.router.show("main/menu")
        AppUnderTest.runLoop(2)
        return main
    }

    /** Opens [route] from the screen shown last (first the menu tab, as its rows do). */
    private fun <T : Fragment> open(main: MainActivity, route: String, param: Any?, type: Class<T>): T {
        main.router.navigate(shownLast ?: main.find(MenuTopFragment::class.java)!!, route, param)
        AppUnderTest.runLoop(4)
        return (main.find(type)?.takeIf { it.view != null } ?: error("$route shows no ${type.simpleName}")).also { shownLast = it }
    }

    private var shownLast: Fragment? = null

    /** Buys 100 Toyota in the specific account: a limit order at [price], or at market (price 0) when null. */
    private fun placeBuy(price: BigDecimal?): IQH62Element {
        AppUnderTest.call {
            OrderInput().apply {
                orderInputType = OrderInputType.STOCK
                pinNo = "1234"
                dscrCD = toyota.code
                marketCD = "1"
                spAccKbn = DepositAccType.SPECIFIC_ACCOUNT
                tradeKbn = TradeType.STOCK_BUY
                orderNominal = BigDecimal("100")
                orderPrice = price ?: BigDecimal.ZERO
                validKigen = OrderExpDateType.DAY
                execcond = OrderExecCondType.NONE_VALUE
            }.fetchOrderResult(ScreenId.T121)
        }
        // The home screen's count call lists every order; the newest comes first.
        return AppUnderTest.call { OrderExecution.findAllOrders(ScreenId.T121) }.list!!.first()
    }
}
